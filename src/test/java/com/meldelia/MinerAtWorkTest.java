/*
 * Ticks a server level that holds an owned miner and three ores, and checks the miner's
 * server-side work: which ores break, where their items go, when work stops and where the miner
 * ends up. Slot 0 of the miner's inventory holds its pickaxe and slots 1 to 54 are its backpack.
 * Ore flags choose which ore kinds are taken. startWorking takes seconds, which are stored as
 * ticks.
 */
package com.meldelia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.meldelia.entity.MinerEntity;
import com.meldelia.screen.MinerScreenHandler;
import example.ExampleHost;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class MinerAtWorkTest {
    private static final BlockPos DIAMOND = new BlockPos(3, 63, 2), IRON = new BlockPos(0, 62, 3), COAL = new BlockPos(-3, 61, 4);
    private ServerPlayer player;
    private ServerLevel level;
    private MinerEntity miner;

    @BeforeEach
    void setUp() throws Exception {
        ExampleHost.startMod();
        player = ExampleHost.world();
        level = (ServerLevel) player.level();
        miner = MeldeLiaMod.MINER_ENTITY_TYPE.create(level, EntitySpawnReason.COMMAND);
        // The miner starts away from its owner, at (5, 64, 5).
        miner.teleportTo(5, 64, 5);
        miner.setOwner(player);
        level.addFreshEntity(miner);
    }

    private void ticks(int n) {
        // Level ticks are the only thing that advances the miner here.
        for (int i = 0; i < n; i++) level.tick();
    }

    private Block block(BlockPos pos) {
        return level.getBlockState(pos).getBlock();
    }

    @Test
    void activeMinerDigsTheOresAroundItsOwnerIntoTheBackpack() {
        miner.startWorking(0);
        // Nothing breaks in the first nine ticks. All three ores go on the tenth, while the stone
        // at (0, 63, 0) stays.
        ticks(9);
        assertSame(Blocks.DIAMOND_ORE, block(DIAMOND));
        ticks(1);
        assertTrue(level.getBlockState(DIAMOND).isAir() && level.getBlockState(IRON).isAir() && level.getBlockState(COAL).isAir());
        assertSame(Blocks.STONE, block(new BlockPos(0, 63, 0)));
        // Three ores fill three backpack slots, one each, with the coal ore item in slot 1.
        assertEquals(3, java.util.stream.IntStream.range(1, 55).filter(i -> !miner.inventory.getItem(i).isEmpty()).count());
        assertSame(Blocks.COAL_ORE.asItem(), miner.inventory.getItem(1).getItem());
    }

    @Test
    void atMost16OresACallStackedIntoOneSlot() {
        // Twenty redstone ores in one row at y 60, from x -8 to 11.
        for (int x = -8; x < 12; x++) level.setBlockAndUpdate(new BlockPos(x, 60, -8), Blocks.REDSTONE_ORE.defaultBlockState());
        miner.setOreFlags(MinerEntity.ORE_REDSTONE);
        miner.startWorking(0);
        ticks(10);
        // Only 16 are taken, all stacked in slot 1, so slot 2 stays empty and the ore at x 11 is
        // still there.
        assertEquals(16, miner.inventory.getItem(1).getCount());
        assertSame(Blocks.REDSTONE_ORE, block(new BlockPos(11, 60, -8)));
        assertTrue(miner.inventory.getItem(2).isEmpty());
    }

    @Test
    void anOreWhoseFlagIsOffStays() {
        // Every flag but iron is set, so the iron stays while the diamond goes.
        miner.setOreFlags(MinerEntity.ALL_ORES & ~MinerEntity.ORE_IRON);
        miner.startWorking(0);
        ticks(10);
        assertSame(Blocks.IRON_ORE, block(IRON));
        assertTrue(level.getBlockState(DIAMOND).isAir());
    }

    @Test
    void whatDoesNotFitIsDroppedAtTheMiner() {
        // All 54 backpack slots hold full stacks of stone, leaving no room for the diamond item.
        for (int i = 1; i < 55; i++) miner.inventory.setItem(i, new ItemStack(Blocks.STONE.asItem(), 64));
        miner.setOreFlags(MinerEntity.ORE_DIAMOND);
        miner.startWorking(0);
        ticks(10);
        // The item that does not fit appears as an item entity within a block of the miner's box.
        ItemEntity drop = level.getEntitiesOfClass(ItemEntity.class, miner.getBoundingBox().inflate(1), e -> true).get(0);
        assertSame(Blocks.DIAMOND_ORE.asItem(), drop.getItem().getItem());
    }

    @Test
    void noMiningWithoutAPickaxeOrAnOwnerInTheWorld() {
        // With slot 0 empty nothing is mined. A starter pickaxe is then given, and a null owner
        // still keeps the miner from mining.
        miner.inventory.setItem(0, ItemStack.EMPTY);
        miner.startWorking(0);
        ticks(20);
        assertSame(Blocks.DIAMOND_ORE, block(DIAMOND));
        miner.giveStarterPickaxe();
        miner.setOwner(null);
        ticks(20);
        assertSame(Blocks.DIAMOND_ORE, block(DIAMOND));
    }

    @Test
    void timeRunsOutThenIdleAndBackAtTheOwner() {
        miner.setOreFlags(0);
        // With flags at 0 nothing breaks and only the time runs. One second is 20 ticks, so the
        // miner is active through tick 19 and done on tick 20, when it moves to the owner and
        // sends a message.
        miner.startWorking(1);
        ticks(19);
        assertTrue(miner.isActive());
        ticks(1);
        assertFalse(miner.isActive());
        assertEquals(player.position().x, miner.getX());
        assertEquals("§a[MeldeLia] Mining complete. Returned to you.", player.chat.get(player.chat.size() - 1).getString());
    }

    @Test
    void afterItsOwnerRespawnsTheMinerReturnsToTheNewPlayer() {
        // The owner's player object is discarded and a new one with the same name joins at x 40.5.
        // When time runs out, the miner goes to that new player and sends it exactly one message.
        player.discard();
        ServerPlayer respawned = new ServerPlayer(level, "Steve");
        respawned.setPos(40.5, 64, 0.5);
        level.addFreshEntity(respawned);
        miner.startWorking(1);
        ticks(20);
        assertEquals(40.5, miner.getX());
        assertEquals(1, respawned.chat.size());
    }

    @Test
    void rightClickInstallsAHeldPickaxeThenOpensTheMenu() {
        miner.inventory.setItem(0, ItemStack.EMPTY);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.DIAMOND_PICKAXE));
        // The first click, with a pickaxe in hand and slot 0 empty, moves the pickaxe into slot 0,
        // empties the hand and replies in chat. The menu only opens on the second click.
        miner.interact(player, InteractionHand.MAIN_HAND, miner.position());
        assertSame(Items.DIAMOND_PICKAXE, miner.inventory.getItem(0).getItem());
        assertTrue(player.getItemInHand(InteractionHand.MAIN_HAND).isEmpty());
        assertEquals(Component.literal("§a[MeldeLia] Pickaxe installed. Right-click again.").getString(), player.chat.get(0).getString());

        miner.interact(player, InteractionHand.MAIN_HAND, miner.position());
        assertInstanceOf(MinerScreenHandler.class, player.containerMenu);
    }

    @Test
    void aCreativePlayerKeepsThePickaxe() {
        miner.inventory.setItem(0, ItemStack.EMPTY);
        // In creative mode the pickaxe is installed in slot 0 while the hand keeps its own.
        player.creative = true;
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.DIAMOND_PICKAXE));
        miner.interact(player, InteractionHand.MAIN_HAND, miner.position());
        assertSame(Items.DIAMOND_PICKAXE, miner.inventory.getItem(0).getItem());
        assertSame(Items.DIAMOND_PICKAXE, player.getItemInHand(InteractionHand.MAIN_HAND).getItem());
    }

    @Test
    void saveAndLoadKeepTheMinersState() {
        miner.setOreFlags(MinerEntity.ORE_GOLD | MinerEntity.ORE_LAPIS);
        // 30 seconds is 600 ticks. The round trip must keep flags, time, active state, owner and
        // the gold ore stack in slot 7.
        miner.startWorking(30);
        miner.inventory.setItem(7, new ItemStack(Blocks.GOLD_ORE.asItem(), 12));
        ValueOutput saved = new ValueOutput();
        miner.saveWithoutId(saved);

        MinerEntity loaded = MeldeLiaMod.MINER_ENTITY_TYPE.create(level, EntitySpawnReason.COMMAND);
        loaded.load(new ValueInput(saved));
        assertEquals(MinerEntity.ORE_GOLD | MinerEntity.ORE_LAPIS, loaded.getOreFlags());
        assertEquals(600, loaded.getMiningTimeRemaining());
        assertTrue(loaded.isActive());
        // The loaded miner must resolve to the very same player object.
        assertSame(player, loaded.getOwner());
        assertSame(Items.IRON_PICKAXE, loaded.inventory.getItem(0).getItem());
        assertEquals(12, loaded.inventory.getItem(7).getCount());
        assertSame(Blocks.GOLD_ORE.asItem(), loaded.inventory.getItem(7).getItem());
    }
}

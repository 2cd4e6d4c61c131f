/*
 * Opens the miner's menu by right-clicking a miner with 1200 ticks left, then checks the
 * server-side menu's slots, data, button ids and shift-click moves. It also checks the client
 * screen opened for it. The screen's time box and buttons end up changing the server's miner.
 * SetMinerTimePayload sets the time held by the player's open menu, and the miner only takes that
 * time when started.
 */
package com.meldelia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.meldelia.entity.MinerEntity;
import com.meldelia.network.SetMinerTimePayload;
import com.meldelia.screen.MinerHandledScreen;
import com.meldelia.screen.MinerScreenHandler;
import example.ExampleHost;
import java.util.List;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class MinerMenuTest {
    private ServerPlayer player;
    private MinerEntity miner;
    private MinerScreenHandler menu;

    @BeforeEach
    void setUp() throws Exception {
        ExampleHost.startMod();
        player = ExampleHost.world();
        miner = MeldeLiaMod.MINER_ENTITY_TYPE.create(player.level(), EntitySpawnReason.COMMAND);
        miner.setMiningTimeRemaining(1200);
        player.level().addFreshEntity(miner);
        // The right-click opens the menu, which becomes the player's container menu.
        miner.interact(player, InteractionHand.MAIN_HAND, miner.position());
        menu = (MinerScreenHandler) player.containerMenu;
    }

    private AbstractWidget widget(String label) {
        return Minecraft.getInstance().screen.widgets.stream()
            .filter(w -> w.getMessage().getString().endsWith(label)).findFirst().orElseThrow();
    }

    @Test
    void menuLayoutDataSlotsAndButtons() {
        // The count is 91: the miner's 55 slots, pickaxe plus 54 backpack slots, are menu slots 0
        // to 54, and the player's 36 follow from slot 55.
        assertEquals(91, menu.slots.size());
        assertSame(miner.inventory, menu.slots.get(54).container);
        assertSame(player.getInventory(), menu.slots.get(55).container);
        assertEquals(MinerEntity.ALL_ORES, menu.getOreFlags());
        assertEquals(1200, menu.getMiningTimeRemaining());

        // Button 6 toggles diamond off.
        menu.clickMenuButton(player, 6);
        assertEquals(MinerEntity.ALL_ORES & ~MinerEntity.ORE_DIAMOND, miner.getOreFlags());
        // The owner is cleared to show that Start, button 20, makes the clicking player the owner.
        // Four seconds becomes 80 ticks, and button 21 stops.
        miner.setOwner(null);
        menu.setMiningTimeFromSeconds(4);
        menu.clickMenuButton(player, 20);
        assertTrue(miner.isActive() && menu.isActive());
        assertSame(player, miner.getOwner());
        assertEquals(80, miner.getMiningTimeRemaining());
        menu.clickMenuButton(player, 21);
        assertFalse(miner.isActive());

        miner.discard();
        // Once the miner is gone the menu is no longer valid.
        assertFalse(menu.stillValid(player));
    }

    @Test
    void shiftClickRules() {
        miner.inventory.setItem(5, new ItemStack(Blocks.COAL_ORE.asItem(), 10));
        // Shift-clicking a backpack slot moves the whole stack to the player, where it lands in
        // inventory slot 8.
        menu.quickMoveStack(player, 5);
        assertEquals(10, player.getInventory().getItem(8).getCount());
        assertTrue(miner.inventory.getItem(5).isEmpty());

        // Menu slot 90 is that same inventory slot 8. The 55 miner slots plus 27 main inventory
        // slots put the hotbar at 82 to 90, and 82 + 8 = 90. Moving it back fills backpack slot 1,
        // not slot 0.
        menu.quickMoveStack(player, 90);
        assertEquals(10, miner.inventory.getItem(1).getCount());

        player.getInventory().setItem(3, new ItemStack(Items.DIAMOND_PICKAXE));
        // Menu slot 85 is hotbar slot 3. A pickaxe goes only into an empty slot 0: with the iron
        // one there the diamond one stays, and once slot 0 is cleared it moves in.
        menu.quickMoveStack(player, 85);
        assertSame(Items.IRON_PICKAXE, miner.inventory.getItem(0).getItem());
        assertSame(Items.DIAMOND_PICKAXE, player.getInventory().getItem(3).getItem());
        miner.inventory.setItem(0, ItemStack.EMPTY);
        menu.quickMoveStack(player, 85);
        assertSame(Items.DIAMOND_PICKAXE, miner.inventory.getItem(0).getItem());
    }

    @Test
    void screenButtonsReachTheServersMiner() {
        Minecraft client = Minecraft.getInstance();
        assertTrue(client.screen instanceof MinerHandledScreen);
        EditBox time = (EditBox) client.screen.widgets.stream().filter(w -> w instanceof EditBox).findFirst().orElseThrow();
        // The box shows the 1200 ticks as 60 seconds.
        assertEquals("60", time.getValue());
        GuiGraphicsExtractor gfx = new GuiGraphicsExtractor();
        client.screen.extractRenderState(gfx, 0, 0, 0);
        assertTrue(gfx.texts.containsAll(List.of("MC Miner", "Backpack", "Time", "Inventory", "60")), gfx.texts.toString());

        Button iron = (Button) widget("Iron");
        iron.onPress();
        assertEquals(MinerEntity.ALL_ORES & ~MinerEntity.ORE_IRON, miner.getOreFlags());
        // The label switches to a red cross once iron is off.
        assertEquals("§c✗ Iron", iron.getMessage().getString());

        // Three seconds becomes 60 ticks on Start, and Start makes this player the owner.
        time.setValue("3");
        ((Button) widget("Start")).onPress();
        assertTrue(miner.isActive());
        assertSame(player, miner.getOwner());
        assertEquals(60, miner.getMiningTimeRemaining());
        ((Button) widget("Stop")).onPress();
        assertFalse(miner.isActive());

        // Text that is not a number still starts the miner, with 0 remaining.
        time.setValue("soon");
        ((Button) widget("Start")).onPress();
        assertTrue(miner.isActive());
        assertEquals(0, miner.getMiningTimeRemaining());
    }

    @Test
    void payloadSetsTheOpenMenusTimeAndIsDroppedWithoutOne() {
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf();
        // The codec round-trips the seconds through a buffer.
        SetMinerTimePayload.CODEC.encode(buf, new SetMinerTimePayload(42));
        assertEquals(42, SetMinerTimePayload.CODEC.decode(buf).seconds());

        // Seven seconds sets the open menu to 140 ticks.
        ClientPlayNetworking.send(new SetMinerTimePayload(7));
        assertEquals(140, menu.getMiningTimeRemaining());

        // With no open menu the payload is dropped, so the old menu keeps 140. The miner's 1200
        // also shows that no payload ever changed the miner directly.
        player.containerMenu = null;
        ClientPlayNetworking.send(new SetMinerTimePayload(9));
        assertEquals(140, menu.getMiningTimeRemaining());
        assertEquals(1200, miner.getMiningTimeRemaining());
    }
}

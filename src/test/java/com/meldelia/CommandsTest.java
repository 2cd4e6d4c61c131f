/*
 * Runs the mod's chat commands through the shared dispatcher as a server player. It checks the
 * chat lines each command adds and the miner entities left in the level. Typed MC gives the same
 * list output as meldelia, while lowercase mc has its own spawn, kill, list, stop and start with
 * different wording and distance limits. Commands run at permission level 2 unless a test passes
 * another level; the last test uses 0.
 */
package com.meldelia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.meldelia.entity.MinerEntity;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import example.ExampleHost;
import java.util.List;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.tags.ItemTags;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CommandsTest {
    private ServerPlayer player;
    private ServerLevel level;

    @BeforeEach
    void setUp() throws Exception {
        ExampleHost.startMod();
        player = ExampleHost.world();
        level = (ServerLevel) player.level();
    }

    /**
     * Level 2 is the level the operator-only commands need, as the last test shows.
     */
    private List<String> type(String line) throws CommandSyntaxException {
        return typeAs(player, 2, line);
    }

    private List<String> typeAs(ServerPlayer who, int permission, String line) throws CommandSyntaxException {
        // Recording the chat length first lets the result hold only the lines this command added.
        // They become plain strings, so § colour codes stay in the text.
        int before = who.chat.size();
        ExampleHost.DISPATCHER.execute(line, new CommandSourceStack(who, level, permission));
        return who.chat.subList(before, who.chat.size()).stream().map(Component::getString).toList();
    }

    private List<MinerEntity> miners() {
        // The always-true filter returns every miner in the level regardless of owner or distance.
        return level.getEntities(MeldeLiaMod.MINER_ENTITY_TYPE, m -> true);
    }

    private MinerEntity minerAt(double x, double y, double z, ServerPlayer owner) {
        // Builds a miner directly rather than through a command, so a test can place it anywhere
        // with any owner, including null.
        MinerEntity miner = MeldeLiaMod.MINER_ENTITY_TYPE.create(level, EntitySpawnReason.COMMAND);
        miner.teleportTo(x, y, z);
        miner.setOwner(owner);
        level.addFreshEntity(miner);
        return miner;
    }

    @Test
    void spawnPutsAnOwnedTimedMinerAtThePlayer() throws Exception {
        // Five seconds is 100 ticks at 20 per second, and a spawned miner starts idle.
        assertEquals(List.of("§a[MeldeLia] Spawned at your position (5s)."), type("meldelia spawn 5"));
        MinerEntity miner = miners().get(0);
        assertEquals(player.position().x, miner.getX());
        assertEquals(player, miner.getOwner());
        assertEquals(100, miner.getMiningTimeRemaining());
        assertFalse(miner.isActive());
    }

    @Test
    void spawnOfZeroSecondsIsRefused() {
        // Zero seconds fails at parsing with a syntax error, and no miner is added.
        assertThrows(CommandSyntaxException.class, () -> type("meldelia spawn 0"));
        assertTrue(miners().isEmpty());
    }

    @Test
    void spawnAtPutsAMinerAtTheBlock() throws Exception {
        // spawnat centres the miner in the block, so 10 becomes 10.5 and -3 becomes -2.5. Seven
        // seconds is 140 ticks, and no owner is set.
        assertEquals(List.of("§a[MeldeLia] Spawned at 10,64,-3 (7s)."), type("meldelia spawnat 10 64 -3 7"));
        MinerEntity miner = miners().get(0);
        assertEquals(10.5, miner.getX());
        assertEquals(-2.5, miner.getZ());
        assertEquals(140, miner.getMiningTimeRemaining());
        assertFalse(miner.hasOwner());
    }

    @Test
    void startAndStopEveryMinerWithCounts() throws Exception {
        // With no miners, start answers with a hint rather than a count of zero.
        assertEquals(List.of("§e[MeldeLia] No miners found. Spawn one first with /meldelia spawn."), type("meldelia start"));
        type("meldelia spawn");
        type("meldelia spawnat 5 64 5");
        // Both miners start, the owned one and the ownerless one from spawnat.
        assertEquals(List.of("§a[MeldeLia] Started 2 miner(s)."), type("meldelia start"));
        assertTrue(miners().stream().allMatch(MinerEntity::isActive));
        assertEquals(List.of("§7[MeldeLia] Stopped 2 miner(s)."), type("meldelia stop"));
        assertTrue(miners().stream().noneMatch(MinerEntity::isActive));
    }

    @Test
    void listTphereAndKillall() throws Exception {
        assertEquals(List.of("§7[MeldeLia] No miners in this world."), type("meldelia list"));
        type("meldelia spawnat 5 64 -7");
        // An idle miner is listed as Idle with its block position.
        assertEquals(List.of("§b[MeldeLia] §7Idle §fat 5,64,-7"), type("meldelia list"));
        assertEquals(List.of("§a[MeldeLia] Teleported 1 miner(s) to you."), type("meldelia tphere"));
        assertEquals(player.blockPosition(), miners().get(0).blockPosition());
        assertEquals(List.of("§e[MeldeLia] Removed 1 miner(s)."), type("meldelia killall"));
        assertTrue(miners().isEmpty());
    }

    @Test
    void aliasPrintsUsageAloneAndRunsSubcommands() throws Exception {
        // MC with no subcommand prints the usage line; with one it gives the same output as
        // meldelia.
        assertEquals(List.of("§7[MeldeLia] Use /meldelia <subcommand>. /MC is the alias."), type("MC"));
        type("meldelia spawnat 1 64 2");
        assertEquals(type("meldelia list"), type("MC list"));
    }

    @Test
    void mcSpawnNamesTheMinerAndStartsItWithATime() throws Exception {
        // Without a time, the miner is named after the caller with the name shown, carries a
        // pickaxe in slot 0 and stays idle. With 3 it starts at once with 60 ticks.
        assertEquals(List.of("§6⛏ Miner spawned! Right-click it to open the GUI."), type("mc spawn"));
        MinerEntity idle = miners().get(0);
        assertEquals("Steve's Miner", idle.getCustomName().getString());
        assertTrue(idle.isCustomNameVisible());
        assertTrue(idle.inventory.getItem(0).is(ItemTags.PICKAXES));
        assertFalse(idle.isActive());
        assertEquals(List.of("§6⛏ Miner spawned and started working for §e3s§6!"), type("mc spawn 3"));
        MinerEntity working = miners().get(1);
        assertTrue(working.isActive());
        assertEquals(60, working.getMiningTimeRemaining());
    }

    @Test
    void mcKillRemovesOnlyTheCallersMinersWithin100Blocks() throws Exception {
        ServerPlayer other = new ServerPlayer(level, "Alex");
        level.addFreshEntity(other);
        MinerEntity mine = minerAt(3, 64, 3, player);
        MinerEntity theirs = minerAt(4, 64, 4, other);
        MinerEntity far = minerAt(150, 64, 0, player);
        // Only the miner that is both the caller's and near is removed. The other player's stays,
        // and so does the caller's at x 150, beyond the 100-block limit.
        assertEquals(List.of("§cRemoved §e1 §cminer(s)."), type("mc kill"));
        assertTrue(mine.isRemoved());
        assertFalse(theirs.isRemoved());
        assertFalse(far.isRemoved());
    }

    @Test
    void mcListShowsEveryMinerWithin200BlocksAndItsOwner() throws Exception {
        // The miners at x 150 and -3 are listed, while the one at 250 is past 200 blocks and left
        // out. A null owner shows as None.
        minerAt(150, 64, 0, player);
        minerAt(-3, 64, 0, null);
        minerAt(250, 64, 0, player);
        assertEquals(List.of("§6=== MC Miners ===",
            "§7- §eMiner §7| Owner: §bSteve §7| Pos: §7(150,64,0) §7| Status: §cIdle",
            "§7- §eMiner §7| Owner: §bNone §7| Pos: §7(-3,64,0) §7| Status: §cIdle"), type("mc list"));
    }

    @Test
    void mcStopSendsTheCallersActiveMinersBack() throws Exception {
        MinerEntity active = minerAt(150, 64, 0, player);
        active.startWorking(0);
        MinerEntity idle = minerAt(20, 64, 0, player);
        // Only active miners are stopped and brought to the owner, even one 150 blocks out. The
        // idle one at x 20 stays put.
        assertEquals(List.of("§eStopped §61 §eminer(s). They will return to you."), type("mc stop"));
        assertFalse(active.isActive());
        assertEquals(player.blockPosition(), active.blockPosition());
        assertEquals(20, idle.getX());
    }

    @Test
    void mcStartWithAndWithoutATime() throws Exception {
        MinerEntity miner = minerAt(20, 64, 0, player);
        // 30 seconds is 600 ticks. Start without a time sets the remaining time to 0, which the
        // reply calls indefinitely.
        assertEquals(List.of("§aStarted §61 §aminer(s) for 30s."), type("mc start 30"));
        assertTrue(miner.isActive());
        assertEquals(600, miner.getMiningTimeRemaining());
        assertEquals(List.of("§aStarted §61 §aminer(s) indefinitely."), type("mc start"));
        assertEquals(0, miner.getMiningTimeRemaining());
    }

    @Test
    void operatorCommandsAreRefusedBelowLevel2() throws Exception {
        minerAt(5, 64, 5, null);
        // Each line must fail at level 0. The unchanged miner count and position afterwards show
        // none of them ran.
        for (String line : List.of("mc spawn", "meldelia spawnat 1 64 1", "meldelia tphere", "meldelia killall", "MC killall")) {
            assertThrows(CommandSyntaxException.class, () -> typeAs(player, 0, line), line);
        }
        assertEquals(1, miners().size());
        assertEquals(5, miners().get(0).getX());
        // Plain spawn needs no level, and with no seconds the reply leaves the time out.
        assertEquals(List.of("§a[MeldeLia] Spawned at your position."), typeAs(player, 0, "meldelia spawn"));
    }
}

/*
 * Drives the client-side auto-miner through its tick hook and checks what it does to the local
 * player: which movement and attack keys are held and which way the player faces. Between ticks
 * the helpers move the player and break blocks by hand. Each test therefore scripts the route the
 * miner asks for: walking, digging through a stone wall, turning from one ore to the next, and
 * stopping on a time limit or on the miner screen's Stop button.
 */
package com.meldelia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.meldelia.screen.MinerScreen;
import example.ExampleHost;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** A client on a server it does not host: stone ground, a diamond ore east of the player behind a stone wall, an iron ore west. */
class AutoMinerTest {
    /**
     * The diamond lies east of the start at x 0.5, beyond the wall at x 2. The iron lies west with
     * nothing in between, so the two targets pull the yaw to -90 and 90.
     */
    private static final BlockPos DIAMOND = new BlockPos(5, 64, 0), IRON = new BlockPos(-3, 64, 0);
    private Minecraft client;
    private Options keys;

    @BeforeEach
    void setUp() throws Exception {
        ExampleHost.startMod();
        client = new Minecraft();
        keys = client.options;
        client.level = new ClientLevel();
        ExampleHost.ground(client.level);
        // The wall is two blocks high across z -8 to 8, so within that span there is no way round
        // it.
        for (int z = -8; z <= 8; z++) {
            client.level.setBlockAndUpdate(new BlockPos(2, 64, z), Blocks.STONE.defaultBlockState());
            client.level.setBlockAndUpdate(new BlockPos(2, 65, z), Blocks.STONE.defaultBlockState());
        }
        client.level.setBlockAndUpdate(DIAMOND, Blocks.DIAMOND_ORE.defaultBlockState());
        client.level.setBlockAndUpdate(IRON, Blocks.IRON_ORE.defaultBlockState());
        client.player = new LocalPlayer(client.level, "Steve");
        client.player.setPos(0.5, 64, 0.5);
        // ClientMiningManager keeps static state, so each test starts from a stopped miner
        // whatever the previous test left behind.
        ClientMiningManager.stop();
    }

    private void tick(int n) {
        // One event call is one client tick of the auto-miner, so tick(20) is one second at 20
        // ticks per second.
        for (int i = 0; i < n; i++) ClientTickEvents.START_CLIENT_TICK.invoker().onStartTick(client);
    }

    private void walkTo(int x, int y) {
        // The player is put on the block centre, then one tick lets the miner re-plan from there
        // before the next check.
        client.player.setPos(x + 0.5, y, 0.5);
        tick(1);
    }

    /**
     * The block is replaced with air only after checking attack is held, so every dig also proves
     * the miner was trying to break something.
     */
    private void dig(BlockPos pos) {
        assertTrue(keys.keyAttack.isDown());
        client.level.setBlockAndUpdate(pos, Blocks.AIR.defaultBlockState());
        tick(1);
    }

    private Button button(String label) {
        // Matches on the label's ending, so colour codes or symbols in front of the text are
        // ignored. It throws if no widget matches.
        return (Button) client.screen.widgets.stream().filter(w -> w.getMessage().getString().endsWith(label)).findFirst().orElseThrow();
    }

    private boolean statusShows(String status) {
        // A fresh extractor per call means only text drawn in this one pass is searched.
        GuiGraphicsExtractor gfx = new GuiGraphicsExtractor();
        client.screen.extractRenderState(gfx, 0, 0, 0);
        return gfx.texts.stream().anyMatch(t -> t.endsWith(status));
    }

    @Test
    void pauseMenuButtonOpensMinerScreen() {
        client.setScreenAndShow(new PauseScreen(true));
        button("MC Miner").onPress();
        assertTrue(client.screen instanceof MinerScreen);
    }

    @Test
    void minerScreenStartsAndStopsTheAutoMiner() {
        client.setScreenAndShow(new MinerScreen());
        // Turns diamond off, which is why the later ticks face west to the iron instead of east.
        button("Diamond").onPress();
        ((EditBox) client.screen.widgets.stream().filter(w -> w instanceof EditBox).findFirst().orElseThrow()).setValue("1");
        // Starts with the one-second limit typed into the box, and the status lines include that
        // 1.
        button("Start").onPress();
        assertTrue(ClientMiningManager.isActive() && statusShows("Mining") && statusShows("Ores") && statusShows("Time") && statusShows("auto face & hold attack.") && statusShows("1"));
        tick(2);
        assertEquals(90, client.player.getYRot(), 1);   // diamond off: west, to the iron
        button("Stop").onPress();
        assertTrue(!ClientMiningManager.isActive() && statusShows("Idle"));

        // Restarting with the box still set to 1 means that after 20 ticks the miner has stopped
        // on its own.
        button("Start").onPress();
        tick(20);
        assertFalse(ClientMiningManager.isActive());
    }

    @Test
    void whenThisClientHostsTheServerStartOnlyPrintsTheHint() {
        // A non-null integrated server marks this client as the host. Start then only prints a
        // chat hint and leaves the auto-miner off.
        client.singleplayerServer = new Object();
        client.setScreenAndShow(new MinerScreen());
        button("Start").onPress();
        assertFalse(ClientMiningManager.isActive());
        assertEquals("§e[MeldeLia] Singleplayer: use /meldelia spawn or the spawn egg.", client.player.chat.get(0).getString());
    }

    @Test
    void walksDigsThroughTheWallMinesTheDiamondThenTurnsToTheIron() {
        // A second argument of 0 means no time limit; the two-second case below passes 2 instead.
        ClientMiningManager.start(-1, 0);
        tick(2);
        assertTrue(keys.keyUp.isDown());
        assertEquals(-90, client.player.getYRot(), 1);   // east, to the diamond
        walkTo(1, 64);
        // While the player is still at x 1, digging starts with the wall's upper block at y 65.
        // Once it is gone, attack must be let go before walking on.
        dig(new BlockPos(2, 65, 0));   // the route climbs onto the wall
        assertFalse(keys.keyAttack.isDown());
        walkTo(2, 65);
        walkTo(3, 64);
        walkTo(4, 64);
        // At x 4 the player stands beside the diamond at x 5, so walking stops and digging takes
        // over.
        assertFalse(keys.keyUp.isDown());
        dig(DIAMOND);
        // With the diamond gone, two ticks are enough to pick the iron and start walking west.
        tick(2);
        assertTrue(keys.keyUp.isDown());
        assertEquals(90, client.player.getYRot(), 1);   // west, to the iron
    }

    @Test
    void letsGoOfAttackOnceTheLastOreIsDug() {
        // Removing the iron leaves the diamond as the only ore, so breaking it must release
        // attack.
        client.level.setBlockAndUpdate(IRON, Blocks.AIR.defaultBlockState());
        client.player.setPos(4.5, 64, 0.5);
        ClientMiningManager.start(-1, 0);
        tick(2);
        dig(DIAMOND);
        assertFalse(keys.keyAttack.isDown());
    }

    @Test
    void keepsDiggingAnOreThatTakesOver80TicksToBreak() {
        client.player.setPos(4.5, 64, 0.5);
        ClientMiningManager.start(-1, 0);
        // 100 ticks pass with the diamond unbroken, and the miner must not give up on it after 80.
        tick(100);
        assertEquals(-90, client.player.getYRot(), 1);   // still east, at the diamond
        dig(DIAMOND);
    }

    @Test
    void aTwoSecondLimitStopsIt40TicksAfterStartWhileWalkingOrDigging() {
        ClientMiningManager.start(-1, 2);
        tick(20);
        assertTrue(keys.keyUp.isDown());
        walkTo(1, 64);
        // Ticks so far are 20, then 1 in walkTo, then 18, which makes 39. That is one short of the
        // 40 in two seconds, and at the wall attack is held.
        tick(18);
        assertTrue(ClientMiningManager.isActive() && keys.keyAttack.isDown());
        tick(1);
        // The 40th tick ends the run and releases both attack and forward.
        assertFalse(ClientMiningManager.isActive() || keys.keyAttack.isDown() || keys.keyUp.isDown());
    }
}

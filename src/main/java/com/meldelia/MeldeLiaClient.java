/*
 * Wires the mod into the client: a renderer for the miner entity, a screen for the miner menu, a
 * per-tick call into ClientMiningManager, and a pause-menu button that opens MinerScreen. The
 * mining logic runs only through the tick hook registered here.
 */
package com.meldelia;

import com.meldelia.entity.MinerEntityRenderer;
import com.meldelia.screen.MinerHandledScreen;
import com.meldelia.screen.MinerScreen;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.fabric.api.client.screen.v1.Screens;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.network.chat.Component;

public class MeldeLiaClient implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
        EntityRendererRegistry.register(MeldeLiaMod.MINER_ENTITY_TYPE, MinerEntityRenderer::new);
        // MINER_SCREEN_HANDLER is assigned in MeldeLiaMod.onInitialize; it must already be set
        // when this runs, or a null menu type is registered.
        MenuScreens.register(MeldeLiaMod.MINER_SCREEN_HANDLER, MinerHandledScreen::new);

        // ── Client tick driver ────────────────────────────────────────────────
        ClientTickEvents.START_CLIENT_TICK.register(mc -> ClientMiningManager.tick());

        // ── Pause menu button ─────────────────────────────────────────────────
        ScreenEvents.AFTER_INIT.register((client, screen, scaledWidth, scaledHeight) -> {
            // Only the pause screen gets the button; every other screen passes through untouched.
            if (screen instanceof PauseScreen) {
                // The button is placed at the top-left corner, 10 pixels in from each edge, 100
                // wide and 20 tall.
                Screens.getWidgets(screen).add(
                    Button.builder(Component.literal("§6⛏ MC Miner"),
                            btn -> client.setScreenAndShow(new MinerScreen()))
                        .bounds(10, 10, 100, 20).build()
                );
            }
        });
    }
}

/*
 * Starts the mod once and checks that its entrypoints put each part where the game and Fabric look
 * for it: registries, the attribute and renderer maps, the payload codec and receiver, and the
 * command roots. It also checks the menu screen map and the client tick and pause-menu hooks.
 */
package com.meldelia;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.meldelia.network.SetMinerTimePayload;
import example.ExampleHost;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.fabricmc.fabric.api.client.screen.v1.Screens;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import org.junit.jupiter.api.Test;

class ModStartTest {

    @Test
    void entrypointsRegisterTheModsParts() throws Exception {
        ExampleHost.startMod();

        // The entity type and its menu type are registered under the same identifier, MINER_ID.
        assertSame(MeldeLiaMod.MINER_ENTITY_TYPE, BuiltInRegistries.ENTITY_TYPE.getValue(MeldeLiaMod.MINER_ID));
        assertNotNull(FabricDefaultAttributeRegistry.ATTRIBUTES.get(MeldeLiaMod.MINER_ENTITY_TYPE));
        assertSame(MeldeLiaMod.MINER_SCREEN_HANDLER, BuiltInRegistries.MENU.getValue(MeldeLiaMod.MINER_ID));
        assertSame(MeldeLiaMod.MINER_SPAWN_EGG,
            BuiltInRegistries.ITEM.getValue(Identifier.fromNamespaceAndPath("meldelia", "miner_spawn_egg")));
        // The payload needs both a serverbound codec to decode it and a server receiver to handle
        // it.
        assertNotNull(PayloadTypeRegistry.serverboundPlay().codecs.get(SetMinerTimePayload.TYPE));
        assertNotNull(ServerPlayNetworking.RECEIVERS.get(SetMinerTimePayload.TYPE));
        // MC and mc are checked as separate roots, since Brigadier literals are case-sensitive.
        for (String command : new String[] { "meldelia", "MC", "mc" }) {
            assertNotNull(ExampleHost.DISPATCHER.getRoot().getChild(command), command);
        }

        assertNotNull(EntityRendererRegistry.PROVIDERS.get(MeldeLiaMod.MINER_ENTITY_TYPE));
        assertNotNull(MenuScreens.SCREENS.get(MeldeLiaMod.MINER_SCREEN_HANDLER));
        // The client tick reaches the auto-miner: with no world loaded it stops.
        Minecraft client = new Minecraft();
        // Starting the auto-miner and ticking once with no level loaded stops it, which shows the
        // tick hook is registered.
        ClientMiningManager.start(-1, 0);
        ClientTickEvents.START_CLIENT_TICK.invoker().onStartTick(client);
        assertFalse(ClientMiningManager.isActive());
        // The pause menu gets the button.
        client.setScreenAndShow(new PauseScreen(true));
        // Screens.getWidgets lists the pause screen's widgets, where the mod's button must appear.
        assertTrue(Screens.getWidgets(client.screen).stream().anyMatch(w -> w.getMessage().getString().contains("MC Miner")));
    }
}

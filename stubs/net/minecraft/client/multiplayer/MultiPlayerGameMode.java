// Stand-in for Minecraft's MultiPlayerGameMode: a menu button pressed on the client runs on the server's menu.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;

public class MultiPlayerGameMode {
    private final Minecraft minecraft;

    public MultiPlayerGameMode(Minecraft minecraft) { this.minecraft = minecraft; }

    public void handleInventoryButtonClick(int containerId, int buttonId) {
        ServerPlayer player = minecraft.serverPlayer;
        if (player.containerMenu != null && player.containerMenu.containerId == containerId
            && player.containerMenu.stillValid(player) && player.containerMenu.clickMenuButton(player, buttonId)) {
            player.containerMenu.broadcastChanges();
        }
    }
}

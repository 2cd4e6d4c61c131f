// Stand-in for Minecraft's ServerPlayer. Opening a menu plays the connection too: the client builds its own
// menu through the MenuType, gets the server's contents by broadcast, and shows the registered screen.
package net.minecraft.server.level;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public Minecraft client;
    private int containerCounter;

    public ServerPlayer(ServerLevel level, String name) { super(level, name); }

    @Override
    public void openMenu(MenuProvider provider) {
        // The id counts up without wrapping. Minecraft cycles it from 1 to 100.
        containerMenu = provider.createMenu(++containerCounter, getInventory(), this);
        if (client == null) return;
        LocalPlayer local = client.player;
        local.containerMenu = containerMenu.getType().create(containerMenu.containerId, local.getInventory());
        containerMenu.remote = local.containerMenu;
        containerMenu.broadcastChanges();
        client.setScreenAndShow(MenuScreens.create(local.containerMenu, local.getInventory(), provider.getDisplayName()));
    }
}

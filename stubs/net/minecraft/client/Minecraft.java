// Stand-in for Minecraft's client. serverPlayer is this client's player on the server (the connection);
// singleplayerServer is set when this client hosts the server.
package net.minecraft.client;

import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.level.ServerPlayer;

public class Minecraft {
    private static Minecraft instance;
    public LocalPlayer player;
    public ClientLevel level;
    public final Options options = new Options();
    public final MultiPlayerGameMode gameMode = new MultiPlayerGameMode(this);
    public Screen screen;
    public ServerPlayer serverPlayer;
    public Object singleplayerServer;

    public Minecraft() { instance = this; }

    public static Minecraft getInstance() { return instance; }

    public Object getSingleplayerServer() { return singleplayerServer; }

    public void setScreenAndShow(Screen screen) {
        this.screen = screen;
        // Fixed 427 by 240 size; Minecraft uses the window's scaled size.
        screen.init(this, 427, 240);
        ScreenEvents.AFTER_INIT.invoker().afterInit(this, screen, 427, 240);
    }
}

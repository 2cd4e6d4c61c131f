// Stand-in for Minecraft's PauseScreen.
package net.minecraft.client.gui.screens;

import net.minecraft.network.chat.Component;

public class PauseScreen extends Screen {
    /**
     * showPauseMenu is ignored here.
     */
    public PauseScreen(boolean showPauseMenu) { super(Component.literal("Game Menu")); }
}

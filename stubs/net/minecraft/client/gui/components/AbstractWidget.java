// Stand-in for Minecraft's AbstractWidget: draws its message in white.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget {
    private Component message;
    /**
     * These are final here; Minecraft's AbstractWidget lets them change through setX, setY and
     * setWidth.
     */
    public final int x, y, width, height;

    protected AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public Component getMessage() { return message; }
    public void setMessage(Component message) { this.message = message; }

    public void extractRenderState(GuiGraphicsExtractor graphics, Font font) { graphics.text(font, message, x, y, 0xFFFFFFFF); }
}

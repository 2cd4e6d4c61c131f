// Stand-in for Minecraft's EditBox: draws its value in its text colour.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private String value = "";
    private int textColor = 0xFFE0E0E0;

    public EditBox(Font font, int x, int y, int width, int height, Component message) { super(x, y, width, height, message); }

    public String getValue() { return value; }
    /**
     * Stores the string as given; Minecraft's EditBox also trims it to its length limit.
     */
    public void setValue(String value) { this.value = value; }
    public void setTextColor(int color) { this.textColor = color; }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, Font font) { graphics.text(font, Component.literal(value), x, y, textColor); }
}

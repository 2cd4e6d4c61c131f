// Stand-in for Minecraft's GuiGraphicsExtractor: keeps the text it was asked to draw, unless its ARGB colour
// has no alpha and so draws nothing.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

public class GuiGraphicsExtractor {
    public final List<String> texts = new ArrayList<>();

    public void fill(int x1, int y1, int x2, int y2, int color) {}

    public void text(Font font, Component text, int x, int y, int color) {
        if ((color >>> 24) != 0) texts.add(text.getString());
    }
}

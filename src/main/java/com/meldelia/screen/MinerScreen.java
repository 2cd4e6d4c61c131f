/*
 * Standalone client configuration screen, tied to no menu or entity: ore choices live in a local
 * oreFlags bitmask and the duration in seconds. Start and Stop pass these to ClientMiningManager
 * only when no integrated server is running. In singleplayer, Start just posts a chat hint and
 * Stop does nothing. Each frame it draws the panel, refreshed ore labels and a Mining or Idle
 * status read from ClientMiningManager.
 */
package com.meldelia.screen;

import com.meldelia.ClientMiningManager;
import com.meldelia.entity.MinerEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class MinerScreen extends Screen {
    private static final int BG_W = 228;
    private static final int BG_H = 258;
    private static final int BTN_PANEL_X = 8;

    private static final String[] ORE_NAMES = {
        "Coal", "Iron", "Copper", "Gold", "Redstone",
        "Lapis", "Diamond", "Emerald", "N.Quartz", "N.Gold", "Debris"
    };

    /**
     * Every bit set, so all 11 ores start enabled.
     */
    private int oreFlags = MinerEntity.ALL_ORES;
    /**
     * Holds the last duration parsed at Start, in seconds; init seeds the time box from it
     * whenever the screen is rebuilt.
     */
    private int seconds = 0;
    private EditBox timeInput;
    private final Button[] oreBtns = new Button[11];

    public MinerScreen() {
        super(Component.literal("MC Miner - Configuration"));
    }

    @Override
    protected void init() {
        int gx = (this.width - BG_W) / 2;
        int gy = (this.height - BG_H) / 2;

        for (int i = 0; i < 11; i++) {
            int id = i;
            oreBtns[i] = Button.builder(oreLabel(id), b -> {
                // Flips one bit per ore index, e.g. index 3 toggles value 8, so two clicks restore
                // the first setting.
                oreFlags ^= (1 << id);
                b.setMessage(oreLabel(id));
            }).bounds(gx + BTN_PANEL_X, gy + 6 + i * 12, 120, 12).build();
            this.addRenderableWidget(oreBtns[i]);
        }

        // Eleven 12 px rows take 132 px, so the box starts 8 px lower, at gy + 146.
        int ty = gy + 6 + 11 * 12 + 8;
        timeInput = new EditBox(this.font, gx + BTN_PANEL_X + 34, ty, 30, 12, Component.empty());
        timeInput.setValue(String.valueOf(seconds));
        timeInput.setTextColor(0xFFFFFFFF);
        this.addRenderableWidget(timeInput);

        int bx = gx + BTN_PANEL_X;
        int by = ty + 18;

        this.addRenderableWidget(Button.builder(Component.literal("\u25B6 Start"), b -> {
            startMining();
        }).bounds(bx, by, 56, 18).build());

        this.addRenderableWidget(Button.builder(Component.literal("\u25A0 Stop"), b -> {
            stopMining();
        }).bounds(bx + 60, by, 56, 18).build());
    }

    private Component oreLabel(int idx) {
        boolean on = (oreFlags & (1 << idx)) != 0;
        // §a and §c are Minecraft formatting codes for green and red: a green tick marks an
        // enabled ore and a red cross a disabled one.
        return Component.literal((on ? "\u00A7a\u2713 " : "\u00A7c\u2717 ") + ORE_NAMES[idx]);
    }

    private void startMining() {
        parseTime();
        Minecraft mc = Minecraft.getInstance();
        // An integrated server is present in singleplayer, where ClientMiningManager is bypassed
        // and the player is pointed to the spawn command or the spawn egg.
        if (mc.getSingleplayerServer() != null && mc.player != null) {
            mc.player.sendSystemMessage(Component.literal(
                "\u00A7e[MeldeLia] Singleplayer: use /meldelia spawn or the spawn egg."));
        } else {
            ClientMiningManager.start(oreFlags, seconds);
        }
    }

    private void stopMining() {
        Minecraft mc = Minecraft.getInstance();
        if (mc.getSingleplayerServer() == null || mc.player == null) {
            ClientMiningManager.stop();
        }
    }

    private void parseTime() {
        try {
            // Blank text, unparsable text (including whitespace only) and negatives all become 0;
            // " 90 " becomes 90.
            seconds = timeInput.getValue().isEmpty() ? 0 : Integer.parseInt(timeInput.getValue().trim());
            if (seconds < 0) seconds = 0;
        } catch (NumberFormatException e) {
            seconds = 0;
        }
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor gfx, int mx, int my, float delta) {
        int gx = (this.width - BG_W) / 2;
        int gy = (this.height - BG_H) / 2;
        gfx.fill(gx, gy, gx + BG_W, gy + BG_H, 0xFF8B8B8B);
        gfx.fill(gx + 3, gy + 3, gx + BG_W - 3, gy + BG_H - 3, 0xFFC6C6C6);

        super.extractRenderState(gfx, mx, my, delta);

        // Labels are rebuilt every frame from oreFlags, and text drawn after super lands on top of
        // the widgets.
        for (int i = 0; i < 11; i++) {
            oreBtns[i].setMessage(oreLabel(i));
        }

        String status = isMining() ? "\u00A7a\u25B6 Mining" : "\u00A77\u25A0 Idle";
        gfx.text(font, Component.literal(status), gx + BTN_PANEL_X, gy + 6, 0xFFFFFFFF);
        gfx.text(font, Component.literal("Ores"), gx + BTN_PANEL_X, gy - 4, 0xFFAAAAAA);
        gfx.text(font, Component.literal("Time"), gx + BTN_PANEL_X, gy + 11 * 12 + 6, 0xFFAAAAAA);
        gfx.text(font, Component.literal("\u00A77Multiplayer only: auto face & hold attack."),
                gx + BTN_PANEL_X, gy + BG_H - 22, 0xFFAAAAAA);
    }

    private boolean isMining() {
        Minecraft mc = Minecraft.getInstance();
        // Reports idle in singleplayer even if ClientMiningManager is active, matching
        // startMining, which never calls it there.
        if (mc.getSingleplayerServer() != null && mc.player != null) return false;
        return ClientMiningManager.isActive();
    }

    @Override
    public boolean isPauseScreen() {
        // Returning false keeps the game running while this screen is open.
        return false;
    }
}

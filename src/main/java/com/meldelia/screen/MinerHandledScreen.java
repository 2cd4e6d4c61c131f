/*
 * Client screen for the miner menu. It draws MinerScreenHandler's slots inside a grey panel, with
 * eleven ore toggle buttons, a seconds box and Start and Stop buttons on the right. Ore and Stop
 * buttons only send menu button ids (0–10 and 21) to the server. Start first sends
 * SetMinerTimePayload and then id 20, so the server copies the new time into the entity. Labels
 * and the box's first value come from the menu's synced data slots, not from local state.
 */
package com.meldelia.screen;

import com.meldelia.network.SetMinerTimePayload;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public class MinerHandledScreen extends AbstractContainerScreen<MinerScreenHandler> {
	private static final int BG_W = 330;
	private static final int BG_H = 240;
	private static final int GRID_X = 10;
	private static final int GRID_Y = 24;
	private static final int BTN_X = 190;
	private static final int BTN_Y = 24;
	private static final int BTN_W = 120;
	private static final int BTN_H = 12;

	private static final String[] ORE_NAMES = { "Coal", "Iron", "Copper", "Gold", "Redstone",
			"Lapis", "Diamond", "Emerald", "N.Quartz", "N.Gold", "Debris" };

	private final Button[] oreBtns = new Button[11];
	private EditBox timeInput;

	public MinerHandledScreen(MinerScreenHandler handler, Inventory inventory, Component title) {
		super(handler, inventory, title);
	}

	@Override
	protected void init() {
		super.init();
		// Replaces the position that super.init computed, so slots, which are placed relative to
		// leftPos and topPos, line up with the 330x240 panel.
		this.leftPos = (width - BG_W) / 2;
		this.topPos = (height - BG_H) / 2;

		int gx = leftPos;
		int gy = topPos;

		for (int i = 0; i < 11; i++) {
			int id = i;
			oreBtns[i] = Button.builder(oreLabel(id), btn -> {
				// The label set right after still reads the flags that were synced before this
				// click; extractRenderState corrects it each frame once the server's update
				// arrives.
				minecraft.gameMode.handleInventoryButtonClick(menu.containerId, id);
				btn.setMessage(oreLabel(id));
			}).bounds(gx + BTN_X, gy + BTN_Y + i * (BTN_H + 2), BTN_W, BTN_H).build();
			addRenderableWidget(oreBtns[i]);
		}

		int timeY = gy + BTN_Y + 11 * (BTN_H + 2) + 8;
		timeInput = new EditBox(font, gx + BTN_X + 34, timeY, 30, BTN_H, Component.empty());
		// Data slot 1 holds ticks, and integer division shows whole seconds, e.g. 1210 ticks shows
		// 60.
		timeInput.setValue(String.valueOf(menu.getMiningTimeRemaining() / 20));
		timeInput.setTextColor(0xFFFFFFFF);
		addRenderableWidget(timeInput);

		int by = timeY + 18;
		addRenderableWidget(Button.builder(Component.literal("\u25B6 Start"), btn -> {
			int secs = parseTime();
			// Order matters: the payload writes the seconds into data slot 1 on the server, and
			// button 20 then copies that slot into the entity. If the click went first, the entity
			// would start with the previous time.
			ClientPlayNetworking.send(new SetMinerTimePayload(secs));
			minecraft.gameMode.handleInventoryButtonClick(menu.containerId, 20);
		}).bounds(gx + BTN_X, by, 56, 18).build());

		addRenderableWidget(Button.builder(Component.literal("\u25A0 Stop"), btn -> {
			minecraft.gameMode.handleInventoryButtonClick(menu.containerId, 21);
		}).bounds(gx + BTN_X + 60, by, 56, 18).build());
	}

	/**
	 * Blank input, non-numbers (including whitespace only, which trims to an empty string) and
	 * negatives all give 0; " 45 " gives 45.
	 */
	private int parseTime() {
		try {
			int secs = timeInput.getValue().isEmpty() ? 0 : Integer.parseInt(timeInput.getValue().trim());
			return Math.max(0, secs);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private Component oreLabel(int idx) {
		boolean on = (menu.getOreFlags() & (1 << idx)) != 0;
		return Component.literal((on ? "\u00A7a\u2713 " : "\u00A7c\u2717 ") + ORE_NAMES[idx]);
	}

	@Override
	public void extractRenderState(GuiGraphicsExtractor gfx, int mx, int my, float delta) {
		int gx = leftPos;
		int gy = topPos;
		gfx.fill(gx, gy, gx + BG_W, gy + BG_H, 0xFF8B8B8B);
		gfx.fill(gx + 3, gy + 3, gx + BG_W - 3, gy + BG_H - 3, 0xFFC6C6C6);

		for (int i = 0; i < 11; i++) {
			oreBtns[i].setMessage(oreLabel(i));
		}

		super.extractRenderState(gfx, mx, my, delta);

		gfx.text(font, this.title, gx + 8, gy + 8, 0xFF404040);
		gfx.text(font, Component.literal("Backpack"), gx + GRID_X, gy + GRID_Y - 10, 0xFF404040);
		gfx.text(font, Component.literal("Time"), gx + BTN_X, gy + BTN_Y + 11 * (BTN_H + 2) + 6, 0xFFAAAAAA);
		gfx.text(font, this.playerInventoryTitle, gx + 10, gy + 140, 0xFF404040);
	}
}

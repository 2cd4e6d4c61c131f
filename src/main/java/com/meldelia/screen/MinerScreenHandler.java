/*
 * Container menu linking a player to a MinerEntity. Slot 0 is an off-screen pickaxe slot, 1–54 a
 * 6x9 backpack, 55–81 the player's main inventory and 82–90 the hotbar. Three data slots mirror
 * the entity's ore flags, remaining ticks and active state for the screen. Button ids 0–10 toggle
 * ores, 20 starts and 21 stops; after each one, sync copies the entity back into the data slots
 * and the changes are broadcast. The client builds the same layout over an empty 55-slot
 * container.
 */
package com.meldelia.screen;

import com.meldelia.MeldeLiaMod;
import com.meldelia.entity.MinerEntity;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public class MinerScreenHandler extends AbstractContainerMenu {

	// Shared state with the entity
	private final MinerEntity miner;
	final ContainerData data;

	// All coordinates in handled-screen-relative space (leftPos=0, topPos=0)
	private static final int GRID_X = 10;
	private static final int GRID_Y = 24;

	// Client-side constructor (no entity available yet)
	public MinerScreenHandler(int syncId, Inventory playerInventory) {
		super(MeldeLiaMod.MINER_SCREEN_HANDLER, syncId);
		this.miner = null;
		this.data = new SimpleContainerData(3);
		this.addDataSlots(data);
		// Uses the same slot order as the server side, so slot indexes used in clicks and in
		// quickMoveStack match on both ends.
		addSlots(playerInventory, new SimpleContainer(55));
	}

	// Server-side constructor
	public MinerScreenHandler(int syncId, Inventory playerInventory, MinerEntity miner) {
		super(MeldeLiaMod.MINER_SCREEN_HANDLER, syncId);
		this.miner = miner;
		this.data = new SimpleContainerData(3);
		this.addDataSlots(data);

		// With a null miner the menu still works over an empty container, and stillValid stays
		// true.
		Container inv = (miner != null) ? miner.inventory : new SimpleContainer(55);
		if (miner != null) {
			sync(miner);
			miner.inventory.startOpen(playerInventory.player);
		}
		addSlots(playerInventory, inv);
	}

	private void addSlots(Inventory playerInv, Container inv) {
		// Slot 0: pickaxe (off-screen)
		this.addSlot(new Slot(inv, 0, -1000, -1000) {
			public boolean mayPlace(ItemStack s) {
				return s.is(ItemTags.PICKAXES);
			}

			public int getMaxStackSize() {
				return 1;
			}
		});

		// Slots 1-54: backpack grid
		for (int i = 1; i < 55; i++) {
			// Slot i maps to row (i-1)/9 and column (i-1)%9; e.g. slot 10 is row 1, column 0, at
			// (10, 42).
			int row = (i - 1) / 9;
			int col = (i - 1) % 9;
			this.addSlot(new Slot(inv, i, GRID_X + col * 18, GRID_Y + row * 18));
		}

		// Player main inventory (3 rows x 9)
		for (int r = 0; r < 3; r++) {
			for (int c = 0; c < 9; c++) {
				// Player inventory indexes 9–35 are the main rows; 0–8 are the hotbar, added
				// below.
				this.addSlot(new Slot(playerInv, c + r * 9 + 9, GRID_X + c * 18, 150 + r * 18));
			}
		}
		// Player hotbar
		for (int c = 0; c < 9; c++) {
			this.addSlot(new Slot(playerInv, c, GRID_X + c * 18, 208));
		}
	}

	// ── data access ─────────────────────────────────────

	public int getOreFlags() {
		return data.get(0);
	}

	public int getMiningTimeRemaining() {
		return data.get(1);
	}

	public boolean isActive() {
		return data.get(2) > 0;
	}

	public void setMiningTimeFromSeconds(int seconds) {
		// Stores ticks at 20 per second, e.g. 30 becomes 600, and negatives become 0; the value
		// reaches the entity only when button 20 is clicked.
		data.set(1, Math.max(0, seconds) * 20);
	}

	void sync(MinerEntity m) {
		data.set(0, m.getOreFlags());
		data.set(1, m.getMiningTimeRemaining());
		data.set(2, m.isActive() ? 1 : 0);
	}

	private MinerEntity getMiner() {
		if (miner != null && !miner.isRemoved())
			return miner;
		return null;
	}

	// ── button clicks ───────────────────────────────────

	@Override
	public boolean clickMenuButton(Player player, int id) {
		MinerEntity m = getMiner();
		if (m == null)
			return false;
		switch (id) {
			case 0 -> m.toggleOre(MinerEntity.ORE_COAL);
			case 1 -> m.toggleOre(MinerEntity.ORE_IRON);
			case 2 -> m.toggleOre(MinerEntity.ORE_COPPER);
			case 3 -> m.toggleOre(MinerEntity.ORE_GOLD);
			case 4 -> m.toggleOre(MinerEntity.ORE_REDSTONE);
			case 5 -> m.toggleOre(MinerEntity.ORE_LAPIS);
			case 6 -> m.toggleOre(MinerEntity.ORE_DIAMOND);
			case 7 -> m.toggleOre(MinerEntity.ORE_EMERALD);
			case 8 -> m.toggleOre(MinerEntity.ORE_NETHER_QUARTZ);
			case 9 -> m.toggleOre(MinerEntity.ORE_NETHER_GOLD);
			case 10 -> m.toggleOre(MinerEntity.ORE_ANCIENT_DEBRIS);
			case 20 -> {
				m.setOwner(player);
				// Uses the time most recently written by SetMinerTimePayload, or the last synced
				// value if no payload arrived.
				m.setMiningTimeRemaining(data.get(1));
				m.setActive(true);
			}
			case 21 -> m.setActive(false);
			default -> {
				return false;
			}
		}
		// Overwrites all three data slots with the entity's state, so slot 1 now shows what the
		// entity actually stored.
		sync(m);
		if (player instanceof ServerPlayer sp)
			sp.containerMenu.broadcastChanges();
		return true;
	}

	// ── shift-click ────────────────────────────────────

	@Override
	public ItemStack quickMoveStack(Player player, int idx) {
		Slot slot = this.slots.get(idx);
		if (slot != null && slot.hasItem()) {
			ItemStack src = slot.getItem();
			ItemStack result = src.copy();
			if (idx == 0) {
				// Player slots are 55–90 (end exclusive); true fills from the hotbar end first.
				if (!this.moveItemStackTo(src, 55, 91, true))
					return ItemStack.EMPTY;
			} else if (idx < 55) {
				if (!this.moveItemStackTo(src, 55, 91, true))
					return ItemStack.EMPTY;
			} else {
				// Pickaxes go only to slot 0 and other items go to the backpack; if the target is
				// full nothing moves, and EMPTY tells the caller to stop.
				if (src.is(ItemTags.PICKAXES)) {
					if (!this.moveItemStackTo(src, 0, 1, false))
						return ItemStack.EMPTY;
				} else {
					if (!this.moveItemStackTo(src, 1, 55, false))
						return ItemStack.EMPTY;
				}
			}
			if (src.isEmpty())
				slot.setByPlayer(ItemStack.EMPTY);
			else
				slot.setChanged();
			return result;
		}
		return ItemStack.EMPTY;
	}

	@Override
	public boolean stillValid(Player player) {
		// A menu without a miner stays valid, while one with a miner closes once the entity is
		// removed.
		return miner == null || !miner.isRemoved();
	}

	@Override
	public void removed(Player player) {
		super.removed(player);
		if (miner != null)
			miner.inventory.stopOpen(player);
	}
}

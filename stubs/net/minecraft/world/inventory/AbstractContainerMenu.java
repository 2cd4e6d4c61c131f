// Stand-in for Minecraft's AbstractContainerMenu. A server menu keeps its client copy (remote) in step
// only when it broadcasts.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    public final List<Slot> slots = new ArrayList<>();
    private final List<ContainerData> dataSlots = new ArrayList<>();
    private final MenuType<?> menuType;
    public final int containerId;
    public AbstractContainerMenu remote;

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.containerId = containerId;
    }

    public MenuType<?> getType() { return menuType; }

    protected Slot addSlot(Slot slot) {
        slots.add(slot);
        return slot;
    }

    protected void addDataSlots(ContainerData data) { dataSlots.add(data); }

    public boolean clickMenuButton(Player player, int id) { return false; }

    public abstract ItemStack quickMoveStack(Player player, int index);

    public abstract boolean stillValid(Player player);

    /**
     * Empty body here; Minecraft returns an item still carried on the cursor to the player.
     */
    public void removed(Player player) {}

    public void broadcastChanges() {
        if (remote == null) return;
        for (int i = 0; i < slots.size(); i++) remote.slots.get(i).set(slots.get(i).getItem().copy());
        for (int i = 0; i < dataSlots.size(); i++) {
            for (int j = 0; j < dataSlots.get(i).getCount(); j++) remote.dataSlots.get(i).set(j, dataSlots.get(i).get(j));
        }
    }

    /** Merges into stacks of the same item first, then fills empty slots that take the stack; true if any moved. */
    protected boolean moveItemStackTo(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        // Pass 0 merges without Minecraft's stackable check, and pass 1 may fill several empty
        // slots, where Minecraft's fills one and stops.
        for (int pass = 0; pass < 2; pass++) {
            for (int k = 0; k < end - start && !stack.isEmpty(); k++) {
                Slot slot = slots.get(reverse ? end - 1 - k : start + k);
                ItemStack in = slot.getItem();
                boolean fits = pass == 0 ? !in.isEmpty() && ItemStack.isSameItemSameComponents(in, stack)
                    : in.isEmpty() && slot.mayPlace(stack);
                int n = fits ? Math.min(slot.getMaxStackSize(stack) - in.getCount(), stack.getCount()) : 0;
                if (n <= 0) continue;
                if (in.isEmpty()) {
                    slot.set(stack.split(n));
                } else {
                    in.grow(n);
                    stack.shrink(n);
                    slot.setChanged();
                }
                moved = true;
            }
        }
        return moved;
    }
}

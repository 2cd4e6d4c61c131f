// Stand-in for Minecraft's ItemStack: an item and a count.
package net.minecraft.world.item;

import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null, 0);

    private final Item item;
    private int count;

    public ItemStack(Item item) { this(item, 1); }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public Item getItem() { return item; }
    public int getCount() { return isEmpty() ? 0 : count; }
    public boolean isEmpty() { return item == null || count <= 0; }
    public int getMaxStackSize() { return item.maxStackSize; }
    public boolean is(TagKey<Item> tag) { return !isEmpty() && tag.members.contains(item); }

    public void setCount(int count) { this.count = count; }
    public void grow(int n) { count += n; }
    public void shrink(int n) { count -= n; }
    public ItemStack copy() { return isEmpty() ? EMPTY : new ItemStack(item, count); }

    public ItemStack split(int n) {
        ItemStack part = new ItemStack(item, Math.min(n, count));
        shrink(part.count);
        return part;
    }

    public void consume(int n, LivingEntity user) {
        if (!(user instanceof Player p && p.isCreative())) shrink(n);
    }

    /**
     * Compares only the item here; Minecraft also compares the stacks' components.
     */
    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) { return a.item == b.item; }
}

// Stand-in for Minecraft's Items: the pickaxes.
package net.minecraft.world.item;

import net.minecraft.tags.ItemTags;

public final class Items {
    public static final Item IRON_PICKAXE = pickaxe();
    public static final Item DIAMOND_PICKAXE = pickaxe();

    private static Item pickaxe() {
        // Tag set in code here; Minecraft loads tags from data.
        Item item = new Item(new Item.Properties().stacksTo(1));
        ItemTags.PICKAXES.members.add(item);
        return item;
    }
}

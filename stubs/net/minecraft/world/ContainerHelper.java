// Stand-in for Minecraft's ContainerHelper: saves the stacks by slot, and loads them back.
package net.minecraft.world;

import java.util.List;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public class ContainerHelper {
    public static void saveAllItems(ValueOutput output, List<ItemStack> items) {
        // Keeps empty stacks too; Minecraft saves only non-empty stacks with their slot numbers.
        output.values.put("Items", items.stream().map(ItemStack::copy).toList());
    }

    @SuppressWarnings("unchecked")
    public static void loadAllItems(ValueInput input, List<ItemStack> items) {
        List<ItemStack> saved = (List<ItemStack>) input.values.getOrDefault("Items", List.of());
        for (int i = 0; i < saved.size() && i < items.size(); i++) items.set(i, saved.get(i).copy());
    }
}

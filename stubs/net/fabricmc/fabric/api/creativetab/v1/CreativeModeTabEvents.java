// Stand-in for Fabric API's CreativeModeTabEvents: one modify-output event per tab.
package net.fabricmc.fabric.api.creativetab.v1;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.ItemStack;

public final class CreativeModeTabEvents {
    private static final Map<ResourceKey<?>, Event<ModifyOutput>> EVENTS = new HashMap<>();

    public static Event<ModifyOutput> modifyOutputEvent(ResourceKey<?> tab) {
        return EVENTS.computeIfAbsent(tab, k -> new Event<>(listeners -> output -> listeners.forEach(l -> l.modifyOutput(output))));
    }

    public interface ModifyOutput {
        void modifyOutput(Consumer<ItemStack> output);
    }
}

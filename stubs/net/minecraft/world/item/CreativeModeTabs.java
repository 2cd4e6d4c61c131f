// Stand-in for Minecraft's CreativeModeTabs.
package net.minecraft.world.item;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public final class CreativeModeTabs {
    /**
     * Null registry here, not Minecraft's creative tab registry.
     */
    public static final ResourceKey<Object> SPAWN_EGGS = ResourceKey.create(null, Identifier.fromNamespaceAndPath("minecraft", "spawn_eggs"));
}

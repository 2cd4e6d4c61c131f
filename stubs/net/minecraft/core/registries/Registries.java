// Stand-in for Minecraft's Registries: the keys of the registries.
package net.minecraft.core.registries;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public final class Registries {
    public static final ResourceKey<Object> ENTITY_TYPE = ResourceKey.create(null, Identifier.fromNamespaceAndPath("minecraft", "entity_type"));
    public static final ResourceKey<Object> ITEM = ResourceKey.create(null, Identifier.fromNamespaceAndPath("minecraft", "item"));
}

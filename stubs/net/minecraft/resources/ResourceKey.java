// Stand-in for Minecraft's ResourceKey.
package net.minecraft.resources;

public record ResourceKey<T>(Identifier registry, Identifier location) {
    public static <T> ResourceKey<T> create(ResourceKey<?> registry, Identifier location) {
        return new ResourceKey<>(registry == null ? null : registry.location(), location);
    }
}

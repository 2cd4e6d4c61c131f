// Stand-in for Minecraft's Identifier.
package net.minecraft.resources;

/**
 * Unlike Minecraft, there is no character validation and no namespace:path toString.
 */
public record Identifier(String namespace, String path) {
    public static Identifier fromNamespaceAndPath(String namespace, String path) { return new Identifier(namespace, path); }

    public String getPath() { return path; }
}

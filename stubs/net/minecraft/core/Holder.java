// Stand-in for Minecraft's Holder: holds one value.
package net.minecraft.core;

public record Holder<T>(T value) {}

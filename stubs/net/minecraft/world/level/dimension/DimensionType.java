// Stand-in for Minecraft's DimensionType.
package net.minecraft.world.level.dimension;

public record DimensionType(int minY, int height) {}

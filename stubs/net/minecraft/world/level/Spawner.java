// Stand-in for Minecraft's Spawner.
package net.minecraft.world.level;

public interface Spawner {}

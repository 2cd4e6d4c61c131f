// Stand-in for Minecraft's Stat: one counter of a stat type.
package net.minecraft.stats;

public record Stat(StatType<?> type, Object value) {}

// Stand-in for Minecraft's Attributes: their names.
package net.minecraft.world.entity.ai.attributes;

public final class Attributes {
    /**
     * Plain names here; Minecraft's are attribute holders.
     */
    public static final String MAX_HEALTH = "max_health";
    public static final String KNOCKBACK_RESISTANCE = "knockback_resistance";
    public static final String MOVEMENT_SPEED = "movement_speed";
}

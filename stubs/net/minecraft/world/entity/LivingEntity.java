// Stand-in for Minecraft's LivingEntity.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public abstract class LivingEntity extends Entity {
    private float health = 20;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) { super(type, level); }

    /**
     * No clamp here; Minecraft keeps health between 0 and the max.
     */
    public void setHealth(float health) { this.health = health; }
    public float getMaxHealth() { return 20; }
}

// Stand-in for Minecraft's Mob.
package net.minecraft.world.entity;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class Mob extends LivingEntity {
    protected Mob(EntityType<? extends Mob> type, Level level) { super(type, level); }

    public static AttributeSupplier.Builder createMobAttributes() { return new AttributeSupplier.Builder(); }

    /**
     * Empty body here; Minecraft's Mob records the no-AI flag, which stops its AI from running.
     */
    public void setNoAi(boolean noAi) {}
    public boolean canBeLeashed() { return true; }
    public boolean removeWhenFarAway(double distance) { return true; }

    @Override
    public InteractionResult interact(Player player, InteractionHand hand, Vec3 hitPos) { return mobInteract(player, hand); }

    protected InteractionResult mobInteract(Player player, InteractionHand hand) { return InteractionResult.PASS; }
}

// Stand-in for Minecraft's Item.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class Item {
    final int maxStackSize;
    final EntityType<?> spawnEgg;

    public Item(Properties properties) {
        this.maxStackSize = properties.maxStackSize;
        this.spawnEgg = properties.spawnEgg;
    }

    public InteractionResult useOn(UseOnContext context) { return InteractionResult.PASS; }

    public InteractionResult use(Level level, Player player, InteractionHand hand) { return InteractionResult.PASS; }

    /** The first non-air block on the player's line of sight within reach, and the face the line enters it by. */
    protected static BlockHitResult getPlayerPOVHitResult(Level level, Player player, ClipContext.Fluid fluid) {
        double yaw = Math.toRadians(player.getYRot()), pitch = Math.toRadians(player.getXRot()), step = 0.05;
        Vec3 at = player.getEyePosition();
        BlockPos last = BlockPos.containing(at);
        for (double d = 0; d < player.blockInteractionRange(); d += step) {
            at = at.add(-Math.sin(yaw) * Math.cos(pitch) * step, -Math.sin(pitch) * step, Math.cos(yaw) * Math.cos(pitch) * step);
            BlockPos pos = BlockPos.containing(at);
            if (!level.getBlockState(pos).isAir()) {
                Direction face = last.getX() != pos.getX() ? (last.getX() > pos.getX() ? Direction.EAST : Direction.WEST)
                    : last.getY() != pos.getY() ? (last.getY() > pos.getY() ? Direction.UP : Direction.DOWN)
                    : last.getZ() > pos.getZ() ? Direction.SOUTH : Direction.NORTH;
                return new BlockHitResult(HitResult.Type.BLOCK, pos, face);
            }
            last = pos;
        }
        return new BlockHitResult(HitResult.Type.MISS, last, Direction.UP);
    }

    public static class Properties {
        int maxStackSize = 64;
        EntityType<?> spawnEgg;

        public Properties stacksTo(int max) {
            this.maxStackSize = max;
            return this;
        }

        public Properties spawnEgg(EntityType<?> type) {
            this.spawnEgg = type;
            return this;
        }

        /**
         * Key ignored here; Minecraft's Properties keep it as the item's id.
         */
        public Properties setId(ResourceKey<Item> key) { return this; }
    }
}

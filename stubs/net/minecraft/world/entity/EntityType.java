// Stand-in for Minecraft's EntityType: makes and spawns entities of one kind.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class EntityType<T extends Entity> {
    public static final EntityType<Player> PLAYER = new EntityType<>(null, 0.6f, 1.8f, "player");
    public static final EntityType<ItemEntity> ITEM = new EntityType<>(null, 0.25f, 0.25f, "item");

    private final EntityFactory<T> factory;
    final float width, height;
    final String name;

    private EntityType(EntityFactory<T> factory, float width, float height, String name) {
        this.factory = factory;
        this.width = width;
        this.height = height;
        this.name = name;
    }

    public T create(Level level, EntitySpawnReason reason) { return factory.create(this, level); }

    public boolean canSpawn(Level level) { return factory != null; }

    /**
     * Ignores the stack, player and both flags, so no stack data and no height offset are applied,
     * unlike Minecraft.
     */
    public T spawn(ServerLevel level, ItemStack stack, Player player, BlockPos pos, EntitySpawnReason reason,
                   boolean alignPosition, boolean invertY) {
        T entity = create(level, reason);
        entity.setPos(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5);
        level.addFreshEntity(entity);
        return entity;
    }

    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private float width = 0.6f, height = 1.8f;

        private Builder(EntityFactory<T> factory) { this.factory = factory; }

        public static <T extends Entity> Builder<T> of(EntityFactory<T> factory, MobCategory category) { return new Builder<>(factory); }

        public Builder<T> sized(float width, float height) {
            this.width = width;
            this.height = height;
            return this;
        }

        /**
         * Both settings are dropped here, as is the category in of; Minecraft's builder keeps
         * them.
         */
        public Builder<T> clientTrackingRange(int range) { return this; }
        public Builder<T> updateInterval(int interval) { return this; }

        public EntityType<T> build(ResourceKey<EntityType<?>> key) { return new EntityType<>(factory, width, height, key.location().getPath()); }
    }
}

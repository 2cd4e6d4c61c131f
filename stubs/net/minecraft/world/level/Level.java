// Stand-in for Minecraft's Level: blocks by position (air where unset) and the entities in it.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.phys.AABB;

public abstract class Level {
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    protected final List<Entity> entities = new ArrayList<>();
    private final DimensionType dimensionType = new DimensionType(-64, 384);
    private final Holder<Biome> biome = new Holder<>(new Biome());

    public abstract boolean isClientSide();

    public DimensionType dimensionType() { return dimensionType; }

    /**
     * One biome for every position here.
     */
    public Holder<Biome> getBiome(BlockPos pos) { return biome; }

    public BlockState getBlockState(BlockPos pos) { return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState()); }

    public void setBlockAndUpdate(BlockPos pos, BlockState state) {
        if (state.isAir()) blocks.remove(pos);
        else blocks.put(pos.immutable(), state);
    }

    /**
     * Leaves air even where a fluid was, and drops the block's own item with no loot table, unlike
     * Minecraft.
     */
    public boolean destroyBlock(BlockPos pos, boolean dropBlock, Entity breaker) {
        BlockState state = getBlockState(pos);
        if (state.isAir()) return false;
        if (dropBlock) addFreshEntity(new ItemEntity(this, pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, new ItemStack(state.getBlock().asItem())));
        setBlockAndUpdate(pos, Blocks.AIR.defaultBlockState());
        return true;
    }

    /**
     * Always null here; Minecraft returns the block entity at the position.
     */
    public Object getBlockEntity(BlockPos pos) { return null; }

    public boolean addFreshEntity(Entity entity) { return entities.add(entity); }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity e : entities) {
            if (!e.isRemoved() && type.isInstance(e) && e.getBoundingBox().intersects(box) && filter.test(type.cast(e))) found.add(type.cast(e));
        }
        return found;
    }

    public Player getPlayerByUUID(UUID uuid) {
        for (Entity e : entities) if (e instanceof Player p && !p.isRemoved() && p.getUUID().equals(uuid)) return p;
        return null;
    }

    /** One game tick: every entity ticks, then the removed ones leave. */
    public void tick() {
        for (Entity e : new ArrayList<>(entities)) if (!e.isRemoved()) e.tick();
        entities.removeIf(Entity::isRemoved);
    }
}

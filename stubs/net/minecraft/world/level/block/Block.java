// Stand-in for Minecraft's Block: a hardness, one state, and an item that it drops.
package net.minecraft.world.level.block;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

public class Block {
    final float destroySpeed;
    private final BlockState defaultState = new BlockState(this);
    private final Item item = new Item(new Item.Properties());

    public Block(float destroySpeed) { this.destroySpeed = destroySpeed; }

    public BlockState defaultBlockState() { return defaultState; }
    public float getDestroySpeed() { return destroySpeed; }
    public Item asItem() { return item; }

    /**
     * Always one of the block's own item, ignoring the tool; Minecraft uses the block's loot
     * table.
     */
    public static List<ItemStack> getDrops(BlockState state, ServerLevel level, BlockPos pos, Object blockEntity, Entity entity, ItemStack tool) {
        return List.of(new ItemStack(state.getBlock().asItem()));
    }
}

// Stand-in for Minecraft's MovingBlockRenderState.
package net.minecraft.client.renderer.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.state.BlockState;

public class MovingBlockRenderState {
    public BlockPos randomSeedPos;
    public BlockPos blockPos;
    public BlockState blockState;
    public Holder<Biome> biome;
    public Level level;
}

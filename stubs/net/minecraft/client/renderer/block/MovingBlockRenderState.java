// Stand-in for Minecraft's MovingBlockRenderState.
package net.minecraft.client.renderer.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class MovingBlockRenderState {
    public BlockState blockState;
    public BlockPos blockPos;
}

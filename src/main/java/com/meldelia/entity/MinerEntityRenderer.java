/*
 * Draws the miner entity on the client as a barrel block, followed by whatever the base entity
 * renderer submits. extractRenderState copies the miner's floored block position, its level and
 * the biome there into the state's moving-block part, with a fixed barrel block state. submit
 * reads only that state, so extraction must come first. It then queues the block shifted half a
 * block on X and Z and passes the unshifted pose to the superclass.
 */
package com.meldelia.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.state.CameraRenderState;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;

/**
 * Draws the miner as one barrel block centred on its position, and its name tag.
 */
public class MinerEntityRenderer extends EntityRenderer<MinerEntity, MinerEntityRenderState> {

    public MinerEntityRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public MinerEntityRenderState createRenderState() {
        return new MinerEntityRenderState();
    }

    @Override
    public void extractRenderState(MinerEntity miner, MinerEntityRenderState state, float partialTick) {
        super.extractRenderState(miner, state, partialTick);
        BlockPos pos = miner.blockPosition();
        // Seed and drawn position are both the floored block position, so a miner at (2.5, 64,
        // -3.5) yields (2, 64, -4).
        state.movingBlockRenderState.randomSeedPos = pos;
        state.movingBlockRenderState.blockPos = pos;
        state.movingBlockRenderState.blockState = Blocks.BARREL.defaultBlockState();
        // The biome is looked up at that same floored position.
        state.movingBlockRenderState.biome = miner.level().getBiome(pos);
        state.movingBlockRenderState.level = miner.level();
    }

    @Override
    public void submit(MinerEntityRenderState state, PoseStack poseStack, SubmitNodeCollector collector, CameraRenderState camera) {
        // The block is drawn from its corner, so it is moved half a block back to stand centred.
        poseStack.pushPose();
        poseStack.translate(-0.5, 0, -0.5);
        collector.submitMovingBlock(poseStack, state.movingBlockRenderState);
        // Popping before super.submit keeps the half-block shift off anything the superclass
        // draws, such as the name tag, and hands the caller its pose back unchanged.
        poseStack.popPose();
        super.submit(state, poseStack, collector, camera);
    }
}

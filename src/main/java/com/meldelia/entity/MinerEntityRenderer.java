package com.meldelia.entity;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.level.block.Blocks;

/**
 * Draws the miner as one chest block at its position.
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
        state.movingBlockRenderState.blockState = Blocks.CHEST.defaultBlockState();
        state.movingBlockRenderState.blockPos = miner.blockPosition();
    }

    @Override
    public void submit(MinerEntityRenderState state, SubmitNodeCollector collector) {
        collector.submitMovingBlock(state.movingBlockRenderState);
    }
}

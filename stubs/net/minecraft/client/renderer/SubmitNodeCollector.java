// Stand-in for Minecraft's SubmitNodeCollector: keeps what was submitted; nothing is drawn.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.block.MovingBlockRenderState;

public class SubmitNodeCollector {
    public final List<MovingBlockRenderState> movingBlocks = new ArrayList<>();

    public void submitMovingBlock(MovingBlockRenderState state) { movingBlocks.add(state); }
}

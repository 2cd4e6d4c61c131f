// Stand-in for Minecraft's SubmitNodeCollector: keeps what was submitted, with the pose's translation; nothing is drawn.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.block.MovingBlockRenderState;
import net.minecraft.network.chat.Component;

public class SubmitNodeCollector {
    public final List<MovingBlockRenderState> movingBlocks = new ArrayList<>();
    public final List<List<Double>> movingBlockTranslations = new ArrayList<>();
    public final List<Component> nameTags = new ArrayList<>();

    public void submitMovingBlock(PoseStack poseStack, MovingBlockRenderState state) {
        movingBlocks.add(state);
        movingBlockTranslations.add(poseStack.translation());
    }

    public void submitNameTag(PoseStack poseStack, Component text) { nameTags.add(text); }
}

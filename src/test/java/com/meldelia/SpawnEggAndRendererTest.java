/*
 * Uses the miner spawn egg three ways: on a block face, in the air while looking at a block, and
 * in the air looking at nothing. It checks where a miner appears and what happens to the egg stack
 * and the item-used stat. It also checks the spawn-eggs creative tab. Finally it draws a
 * command-spawned miner with its registered renderer into a recording collector, checking the
 * queued block, its translation and the name tag.
 */
package com.meldelia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.meldelia.entity.MinerEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import example.ExampleHost;
import java.util.ArrayList;
import java.util.List;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.fabricmc.fabric.api.creativetab.v1.CreativeModeTabEvents;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.block.MovingBlockRenderState;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.state.CameraRenderState;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.stats.Stats;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class SpawnEggAndRendererTest {
    private ServerPlayer player;
    private ServerLevel level;
    private ItemStack eggs;

    @BeforeEach
    void setUp() throws Exception {
        ExampleHost.startMod();
        player = ExampleHost.world();
        level = (ServerLevel) player.level();
        // Two eggs, so a use that spawns leaves one and a use that passes leaves two.
        eggs = new ItemStack(MeldeLiaMod.MINER_SPAWN_EGG, 2);
        player.setItemInHand(InteractionHand.MAIN_HAND, eggs);
    }

    private List<MinerEntity> miners() {
        return level.getEntities(MeldeLiaMod.MINER_ENTITY_TYPE, m -> true);
    }

    @Test
    void eggUsedOnABlockFaceSpawnsBesideIt() {
        // Clicking the top face of (4, 63, -2) spawns in the block above, (4, 64, -2). One egg is
        // used and the item-used stat reaches 1.
        BlockHitResult top = new BlockHitResult(HitResult.Type.BLOCK, new BlockPos(4, 63, -2), Direction.UP);
        assertEquals(InteractionResult.SUCCESS, MeldeLiaMod.MINER_SPAWN_EGG.useOn(new UseOnContext(player, InteractionHand.MAIN_HAND, top)));
        assertEquals(new BlockPos(4, 64, -2), miners().get(0).blockPosition());
        assertEquals(1, eggs.getCount());
        assertEquals(1, player.stats.get(Stats.ITEM_USED.get(MeldeLiaMod.MINER_SPAWN_EGG)));
    }

    @Test
    void eggUsedInTheAirSpawnsBesideTheFaceLookedAt() {
        // Facing east and level, the view hits this stone. The miner appears against its west
        // face, one block lower in x, at (2, 65, 0).
        level.setBlockAndUpdate(new BlockPos(3, 65, 0), Blocks.STONE.defaultBlockState());
        player.setYRot(-90);   // east, level
        assertEquals(InteractionResult.SUCCESS, MeldeLiaMod.MINER_SPAWN_EGG.use(level, player, InteractionHand.MAIN_HAND));
        assertEquals(new BlockPos(2, 65, 0), miners().get(0).blockPosition());
        assertEquals(1, eggs.getCount());
    }

    @Test
    void eggUsedLookingAtNothingPasses() {
        // Looking straight up hits nothing, so the use passes, no miner appears and no egg is
        // used.
        player.setXRot(-90);   // straight up
        assertEquals(InteractionResult.PASS, MeldeLiaMod.MINER_SPAWN_EGG.use(level, player, InteractionHand.MAIN_HAND));
        assertTrue(miners().isEmpty());
        assertEquals(2, eggs.getCount());
    }

    @Test
    void spawnEggsTabHoldsTheMinerEgg() {
        List<ItemStack> tab = new ArrayList<>();
        // Runs the tab's modify-output listeners into a plain list to see what the mod adds.
        CreativeModeTabEvents.modifyOutputEvent(CreativeModeTabs.SPAWN_EGGS).invoker().modifyOutput(tab::add);
        assertTrue(tab.stream().anyMatch(s -> s.getItem() == MeldeLiaMod.MINER_SPAWN_EGG));
    }

    @Test
    @SuppressWarnings({ "unchecked", "rawtypes" })
    void rendererDrawsTheMinerAsOneCentredBlockWithItsNameTag() throws Exception {
        // Spawning through mc spawn gives the miner the visible name "Steve's Miner" that the
        // name-tag check expects.
        ExampleHost.DISPATCHER.execute("mc spawn", new CommandSourceStack(player, level, 2));
        MinerEntity miner = miners().get(0);
        // The floored block position of (2.5, 64, -3.5) is (2, 64, -4), since -3.5 floors to -4.
        miner.teleportTo(2.5, 64, -3.5);
        EntityRenderer renderer = EntityRendererRegistry.PROVIDERS.get(MeldeLiaMod.MINER_ENTITY_TYPE).create(new EntityRendererProvider.Context());
        EntityRenderState state = renderer.createRenderState();
        renderer.extractRenderState(miner, state, 0);
        PoseStack pose = new PoseStack();
        SubmitNodeCollector collector = new SubmitNodeCollector();
        // submit must record one barrel with the half-block translation and leave the pose stack's
        // translation at zero afterwards.
        renderer.submit(state, pose, collector, new CameraRenderState());
        MovingBlockRenderState block = collector.movingBlocks.get(0);
        assertEquals(1, collector.movingBlocks.size());
        assertSame(Blocks.BARREL, block.blockState.getBlock());
        assertEquals(new BlockPos(2, 64, -4), block.blockPos);
        assertEquals(block.blockPos, block.randomSeedPos);
        assertTrue(block.level == level && block.biome != null);
        assertEquals(List.of(-0.5, 0.0, -0.5), collector.movingBlockTranslations.get(0));
        assertEquals(List.of(0.0, 0.0, 0.0), pose.translation());
        assertEquals("Steve's Miner", collector.nameTags.get(0).getString());

        // Hiding the name needs a new extract before submit, because submit only reads the state.
        miner.setCustomNameVisible(false);
        renderer.extractRenderState(miner, state, 0);
        collector = new SubmitNodeCollector();
        renderer.submit(state, pose, collector, new CameraRenderState());
        assertTrue(collector.nameTags.isEmpty());
    }
}

/*
 * Runs a client-side miner behavior tree against one shared static context. start() loads the ore
 * flags and a tick budget into that context, empties the ore queue and target, and resets the
 * tree. tick() refreshes player and level, ticks the separate timer node, then ticks the root
 * tree. A missing player or level, or a FAILURE from either node, calls stop(), which releases
 * held keys and clears the same state so a later start() begins fresh.
 */
package com.meldelia;

import com.meldelia.ai.BehaviorNode;
import com.meldelia.ai.BehaviorStatus;
import com.meldelia.ai.MiningContext;
import com.meldelia.ai.MiningNodes;
import com.meldelia.ai.SelectorNode;
import com.meldelia.ai.SequenceNode;

import net.minecraft.client.Minecraft;

/**
 * Runs the miner behavior tree on the client side each tick.
 */
public class ClientMiningManager {

    /**
     * Single context that start(), stop(), tick() and every node read and write; there is one
     * miner run per client at a time.
     */
    private static final MiningContext ctx = new MiningContext();

    private static final BehaviorNode rootTree = buildTree();

    // Ticked on its own each tick: the tree resumes a RUNNING child directly and would skip it.
    private static final BehaviorNode timer = MiningNodes.timerCheck();

    // =========================================================================
    // Tree definition
    // =========================================================================

    private static BehaviorNode buildTree() {
        // scanOres comes first, then the target branch: reuse an existing route or plan a new one,
        // follow it, mine, then clear the target. selectNextTarget is the alternative when that
        // branch does not succeed.
        return new SequenceNode(
            MiningNodes.scanOres(),
            new SelectorNode(
                new SequenceNode(
                    MiningNodes.hasValidTarget(),
                    new SelectorNode(
                        new SequenceNode(
                            MiningNodes.hasRoute(),
                            MiningNodes.followRoute(),
                            MiningNodes.mineTarget()
                        ),
                        new SequenceNode(
                            MiningNodes.planRoute(),
                            MiningNodes.followRoute(),
                            MiningNodes.mineTarget()
                        )
                    ),
                    MiningNodes.clearTarget()
                ),
                MiningNodes.selectNextTarget()
            )
        );
    }

    // =========================================================================
    // Public API
    // =========================================================================

    public static void start(int oreFlags, int timeSeconds) {
        ctx.active        = true;
        ctx.oreFlags      = oreFlags;
        // Seconds become ticks at 20 per second, so 30 gives 600; zero or negative gives 0.
        ctx.timeRemaining = timeSeconds > 0 ? timeSeconds * 20 : 0;
        ctx.scanTimer     = 0;
        ctx.oreQueue.clear();
        ctx.clearTarget();
        // Resetting drops any RUNNING child left from an earlier run, so the tree does not resume
        // it.
        rootTree.reset();
    }

    public static void stop() {
        ctx.active = false;
        // Keys are released before the target is cleared, so no movement or attack key stays held
        // after the tree stops.
        MiningNodes.releaseAllKeys(Minecraft.getInstance());
        ctx.clearTarget();
        ctx.oreQueue.clear();
        rootTree.reset();
    }

    public static boolean isActive() { return ctx.active; }

    public static void tick() {
        if (!ctx.active) return;
        ctx.updatePlayerAndLevel();
        if (ctx.player == null || ctx.level == null) { stop(); return; }
        // The timer runs before the tree, so an expired budget stops mining without ticking the
        // tree once more.
        if (timer.tick(ctx) == BehaviorStatus.FAILURE) { stop(); return; }
        BehaviorStatus status = rootTree.tick(ctx);
        if (status == BehaviorStatus.FAILURE) stop();
    }
}

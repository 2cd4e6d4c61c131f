/*
 * Builds the mining behavior-tree steps as lambdas that hand work to each other through
 * MiningContext. scanOres fills oreQueue best-first, selectNextTarget pops its head into
 * currentTarget, and planRoute asks Pathfinder for waypoints. followRoute walks the waypoints,
 * breaking blocks that stand in the way, and mineTarget digs the ore once it is in reach. The
 * player moves only by being turned and by key mappings that stay pressed until a step releases
 * them. Reaching a waypoint, finding a path or digging resets the shared stuckTicks, and once it
 * passes STUCK_THRESHOLD the target is dropped.
 */
package com.meldelia.ai;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public final class MiningNodes {
    /**
     * Scan box is 129 by 129 columns and 257 blocks tall, clipped to world height: up to 4,276,737
     * block reads in one tick.
     */
    private static final int HORIZONTAL_RANGE = 64;
    private static final int VERTICAL_RANGE = 128;
    /**
     * Compared with '>', so the target is dropped on the 81st tick without progress.
     */
    private static final int STUCK_THRESHOLD = 80;
    /**
     * Squared horizontal distance, so the waypoint radius is about 0.77 blocks.
     */
    private static final double WAYPOINT_REACH_SQ = 0.6;
    /**
     * Shrinks reach before squaring: with a reach of 4.5 the limit is 4.3, or 18.49 squared.
     */
    private static final double MINE_REACH_BUFFER = 0.2;

    /**
     * Bits are ORed into ctx.oreFlags; for example, ORE_IRON | ORE_DIAMOND is 2 | 64 = 66.
     */
    public static final int ORE_COAL = 1 << 0;
    public static final int ORE_IRON = 1 << 1;
    public static final int ORE_COPPER = 1 << 2;
    public static final int ORE_GOLD = 1 << 3;
    public static final int ORE_REDSTONE = 1 << 4;
    public static final int ORE_LAPIS = 1 << 5;
    public static final int ORE_DIAMOND = 1 << 6;
    public static final int ORE_EMERALD = 1 << 7;
    public static final int ORE_NETHER_QUARTZ = 1 << 8;
    public static final int ORE_NETHER_GOLD = 1 << 9;
    public static final int ORE_ANCIENT_DEBRIS = 1 << 10;

    private MiningNodes() {}

    /**
     * Counts timeRemaining down once per tick and fails only on the tick that reaches zero.
     * Starting at 3 gives SUCCESS, SUCCESS, FAILURE; after that, and whenever the value starts at
     * zero or below, every tick succeeds.
     */
    public static BehaviorNode timerCheck() {
        return ctx -> {
            if (ctx.timeRemaining > 0) {
                ctx.timeRemaining--;
                if (ctx.timeRemaining <= 0) {
                    return BehaviorStatus.FAILURE;
                }
            }
            return BehaviorStatus.SUCCESS;
        };
    }

    /**
     * Rescans only when the queue is empty and the wait has run out; while scanTimer counts down,
     * the node reports RUNNING without reading the world.
     */
    public static BehaviorNode scanOres() {
        return ctx -> {
            if (!ctx.oreQueue.isEmpty()) return BehaviorStatus.SUCCESS;
            if (ctx.scanTimer > 0) {
                ctx.scanTimer--;
                return BehaviorStatus.RUNNING;
            }
            ctx.oreQueue.clear();
            if (ctx.player == null || ctx.level == null) return BehaviorStatus.FAILURE;

            BlockPos center = ctx.player.blockPosition();
            Vec3 eye = ctx.player.getEyePosition();
            int minY = ctx.level.dimensionType().minY();
            // Highest valid Y: for example, minY -64 with height 384 gives 319.
            int maxY = minY + ctx.level.dimensionType().height() - 1;
            int flags = ctx.oreFlags;

            List<ScannedOre> found = new ArrayList<>();
            BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos();
            for (int dx = -HORIZONTAL_RANGE; dx <= HORIZONTAL_RANGE; dx++) {
                for (int dz = -HORIZONTAL_RANGE; dz <= HORIZONTAL_RANGE; dz++) {
                    for (int dy = -VERTICAL_RANGE; dy <= VERTICAL_RANGE; dy++) {
                        p.set(center.getX() + dx, center.getY() + dy, center.getZ() + dz);
                        // Vertical offsets outside the world are skipped without a block read.
                        if (p.getY() < minY || p.getY() > maxY) continue;
                        BlockState state = ctx.level.getBlockState(p);
                        if (state.isAir()) continue;
                        Block b = state.getBlock();
                        if (matchOre(b, flags)) {
                            int quality = oreQuality(b);
                            // Squared distance from the eyes to the block centre, taken once at
                            // scan time and never refreshed as the player moves.
                            double distSq = eye.distanceToSqr(Vec3.atCenterOf(p));
                            found.add(new ScannedOre(p.immutable(), quality, distSq));
                        }
                    }
                }
            }

            // Highest quality first, nearest first among equal quality
            found.sort(Comparator.comparingInt(ScannedOre::quality).reversed()
                    .thenComparingDouble(ScannedOre::distSq));

            // Only positions enter the queue; quality and distance serve just to order it.
            for (ScannedOre ore : found) {
                ctx.oreQueue.add(ore.pos);
            }

            // Nothing found arms a 40-tick wait, so the scan repeats every 41 ticks until an ore
            // appears.
            if (ctx.oreQueue.isEmpty()) {
                ctx.scanTimer = 40;
                return BehaviorStatus.RUNNING;
            }
            return BehaviorStatus.SUCCESS;
        };
    }

    /**
     * Takes the best-ranked ore as the new target, discarding any old route; fails when the queue
     * is empty.
     */
    public static BehaviorNode selectNextTarget() {
        return ctx -> {
            if (ctx.oreQueue.isEmpty()) return BehaviorStatus.FAILURE;
            ctx.clearTarget();
            ctx.currentTarget = ctx.oreQueue.remove(0);
            ctx.stuckTicks = 0;
            return BehaviorStatus.SUCCESS;
        };
    }

    /**
     * Re-reads the target block each tick and drops the target once it is mined, or once it no
     * longer matches the current flags.
     */
    public static BehaviorNode hasValidTarget() {
        return ctx -> {
            if (ctx.currentTarget == null) return BehaviorStatus.FAILURE;
            BlockState state = ctx.level.getBlockState(ctx.currentTarget);
            if (state.isAir() || !matchOre(state.getBlock(), ctx.oreFlags)) {
                ctx.clearTarget();
                return BehaviorStatus.FAILURE;
            }
            return BehaviorStatus.SUCCESS;
        };
    }

    public static BehaviorNode clearTarget() {
        return ctx -> {
            ctx.clearTarget();
            return BehaviorStatus.SUCCESS;
        };
    }

    /**
     * Succeeds only while waypoints remain at or after routeIndex.
     */
    public static BehaviorNode hasRoute() {
        return ctx -> {
            if (ctx.plannedRoute.isEmpty() || ctx.routeIndex >= ctx.plannedRoute.size()) {
                return BehaviorStatus.FAILURE;
            }
            return BehaviorStatus.SUCCESS;
        };
    }

    /**
     * Searches from the block containing the player's feet. An empty path counts as a stuck tick,
     * and after 81 failed attempts in a row the target is cleared. A found path replaces the route
     * and restarts both its index and the stuck count.
     */
    public static BehaviorNode planRoute() {
        return ctx -> {
            if (ctx.currentTarget == null || ctx.player == null) return BehaviorStatus.FAILURE;

            BlockPos start = BlockPos.containing(ctx.player.position());
            List<BlockPos> path = Pathfinder.findPath(ctx.level, start, ctx.currentTarget);
            if (path.isEmpty()) {
                ctx.stuckTicks++;
                if (ctx.stuckTicks > STUCK_THRESHOLD) {
                    ctx.clearTarget();
                }
                return BehaviorStatus.FAILURE;
            }

            ctx.plannedRoute.clear();
            ctx.plannedRoute.addAll(path);
            ctx.routeIndex = 0;
            ctx.stuckTicks = 0;
            return BehaviorStatus.SUCCESS;
        };
    }

    /**
     * A missing or finished route counts as SUCCESS, so later steps such as mining can run.
     */
    public static BehaviorNode followRoute() {
        return ctx -> {
            if (ctx.plannedRoute.isEmpty() || ctx.routeIndex >= ctx.plannedRoute.size()) {
                return BehaviorStatus.SUCCESS;
            }

            LocalPlayer player = ctx.player;
            if (player == null) return BehaviorStatus.FAILURE;

            // Skips every consecutive waypoint already reached in one tick; each one skipped
            // counts as progress.
            while (ctx.routeIndex < ctx.plannedRoute.size() && reached(player, ctx.plannedRoute.get(ctx.routeIndex))) {
                ctx.routeIndex++;
                ctx.stuckTicks = 0;
            }
            // Route complete: movement keys are released so the player stops at the last waypoint.
            if (ctx.routeIndex >= ctx.plannedRoute.size()) {
                releaseMovement(ctx);
                return BehaviorStatus.SUCCESS;
            }

            BlockPos waypoint = ctx.plannedRoute.get(ctx.routeIndex);
            BlockPos feet = waypoint;
            BlockPos head = waypoint.above();
            BlockState feetState = ctx.level.getBlockState(feet);
            BlockState headState = ctx.level.getBlockState(head);

            // The feet block is cleared before the head block, one block per tick, by aiming at it
            // and holding attack. stuckTicks is not increased here, so slow digging never trips
            // the stuck limit.
            if (!isPassableForMovement(feetState)) {
                ctx.currentBreakTarget = feet;
                faceBlock(ctx, feet);
                holdAttack(ctx);
                if (isPassableForMovement(ctx.level.getBlockState(feet))) {
                    ctx.currentBreakTarget = null;
                    ctx.stuckTicks = 0;
                }
                return BehaviorStatus.RUNNING;
            }
            if (!isPassableForMovement(headState)) {
                ctx.currentBreakTarget = head;
                faceBlock(ctx, head);
                holdAttack(ctx);
                if (isPassableForMovement(ctx.level.getBlockState(head))) {
                    ctx.currentBreakTarget = null;
                    ctx.stuckTicks = 0;
                }
                return BehaviorStatus.RUNNING;
            }

            // Both blocks are open: stop attacking and walk toward the bottom centre of the
            // waypoint.
            ctx.currentBreakTarget = null;
            releaseAttack(ctx);
            faceWaypoint(ctx, waypoint);
            setKey(ctx.minecraft.options.keyUp, true);
            // Jump only when the waypoint's Y is above the player's block Y.
            setKey(ctx.minecraft.options.keyJump, waypoint.getY() > player.getBlockY());
            BlockPos floorAhead = waypoint.below();
            // Two air blocks below the waypoint mean a drop, so sneak is held, and sneaking stops
            // the player from walking off the edge.
            boolean unsafeEdge = ctx.level.getBlockState(floorAhead).isAir()
                    && ctx.level.getBlockState(floorAhead.below()).isAir();
            setKey(ctx.minecraft.options.keyShift, unsafeEdge);
            // Every walking tick counts toward the limit, and only reaching a waypoint resets it.
            ctx.stuckTicks++;
            if (ctx.stuckTicks > STUCK_THRESHOLD) {
                ctx.clearTarget();
                return BehaviorStatus.FAILURE;
            }
            return BehaviorStatus.RUNNING;
        };
    }

    /**
     * Succeeds once the target block is gone or no longer matches; otherwise it waits while out of
     * reach, or aims at the block and holds attack.
     */
    public static BehaviorNode mineTarget() {
        return ctx -> {
            if (ctx.currentTarget == null || ctx.player == null) return BehaviorStatus.FAILURE;
            BlockState state = ctx.level.getBlockState(ctx.currentTarget);
            if (state.isAir() || !matchOre(state.getBlock(), ctx.oreFlags)) {
                ctx.currentBreakTarget = null;
                releaseAttack(ctx);
                ctx.stuckTicks = 0;
                return BehaviorStatus.SUCCESS;
            }

            double reach = ctx.player.blockInteractionRange();
            double distSq = ctx.player.getEyePosition().distanceToSqr(Vec3.atCenterOf(ctx.currentTarget));
            // Compares squares to avoid a square root. With a reach of 4.5, an ore 4.4 blocks away
            // (19.36) is still out of reach against 18.49.
            if (distSq > (reach - MINE_REACH_BUFFER) * (reach - MINE_REACH_BUFFER)) {
                ctx.stuckTicks++;
                if (ctx.stuckTicks > STUCK_THRESHOLD) {
                    ctx.clearTarget();
                    return BehaviorStatus.FAILURE;
                }
                return BehaviorStatus.RUNNING;
            }

            ctx.currentBreakTarget = ctx.currentTarget;
            faceBlock(ctx, ctx.currentTarget);
            holdAttack(ctx);
            // Digging is progress, as breaking a block on the route is, so the counter restarts and
            // an ore that takes more than 80 ticks to break is dug to the end.
            ctx.stuckTicks = 0;
            return BehaviorStatus.RUNNING;
        };
    }

    /**
     * Reached means horizontally within about 0.77 of the block's bottom centre and less than one
     * block off vertically. For example, offsets of 0.5 and 0.5 give 0.5, which counts, while 0.6
     * and 0.5 give 0.61, which does not.
     */
    private static boolean reached(LocalPlayer player, BlockPos waypoint) {
        Vec3 center = Vec3.atBottomCenterOf(waypoint);
        Vec3 pos = player.position();
        double dx = center.x - pos.x;
        double dz = center.z - pos.z;
        double dy = center.y - pos.y;
        return (dx * dx + dz * dz) < WAYPOINT_REACH_SQ && Math.abs(dy) < 1.0;
    }

    /**
     * Only air and water let the player through; any other block on the route is one that
     * followRoute breaks.
     */
    private static boolean isPassableForMovement(BlockState state) {
        return state.isAir() || state.is(Blocks.WATER);
    }

    private static void faceBlock(MiningContext ctx, BlockPos pos) {
        LocalPlayer player = ctx.player;
        if (player == null) return;
        Vec3 eye = player.getEyePosition();
        Vec3 center = Vec3.atCenterOf(pos);
        doFace(eye, center, player, true);
    }

    private static void faceWaypoint(MiningContext ctx, BlockPos pos) {
        LocalPlayer player = ctx.player;
        if (player == null) return;
        Vec3 eye = player.getEyePosition();
        Vec3 center = Vec3.atBottomCenterOf(pos);
        doFace(eye, center, player, true);
    }

    /**
     * Yaw is the atan2 angle minus 90 degrees, so a target due +Z gives 0 and one due +X gives
     * -90. Pitch is negated, so a target 1 up and 1 across gives -45, which looks upward.
     */
    private static void doFace(Vec3 eye, Vec3 target, LocalPlayer player, boolean setPitch) {
        double dx = target.x - eye.x;
        double dy = target.y - eye.y;
        double dz = target.z - eye.z;
        float yRot = (float) Math.toDegrees(Math.atan2(dz, dx)) - 90.0F;
        player.setYRot(yRot);
        player.setYHeadRot(yRot);
        if (setPitch) {
            double horizontal = Math.sqrt(dx * dx + dz * dz);
            player.setXRot((float)(-Math.toDegrees(Math.atan2(dy, horizontal))));
        }
    }

    private static void holdAttack(MiningContext ctx) {
        setKey(ctx.minecraft.options.keyAttack, true);
    }

    private static void releaseAttack(MiningContext ctx) {
        setKey(ctx.minecraft.options.keyAttack, false);
    }

    /**
     * Releases the six movement keys; attack is left as it is.
     */
    private static void releaseMovement(MiningContext ctx) {
        Options opts = ctx.minecraft.options;
        setKey(opts.keyUp, false);
        setKey(opts.keyDown, false);
        setKey(opts.keyLeft, false);
        setKey(opts.keyRight, false);
        setKey(opts.keyJump, false);
        setKey(opts.keyShift, false);
    }

    /**
     * A key set down stays pressed on every later tick until it is set up again.
     */
    private static void setKey(KeyMapping key, boolean down) {
        key.setDown(down);
    }

    /**
     * Releases attack and all movement keys at once, and does nothing when there is no client or
     * options.
     */
    public static void releaseAllKeys(Minecraft mc) {
        if (mc == null || mc.options == null) return;
        Options opts = mc.options;
        opts.keyAttack.setDown(false);
        opts.keyUp.setDown(false);
        opts.keyDown.setDown(false);
        opts.keyLeft.setDown(false);
        opts.keyRight.setDown(false);
        opts.keyJump.setDown(false);
        opts.keyShift.setDown(false);
    }

    /**
     * Sorting weight only, in four tiers from 1000 to 100; blocks without a weight get 0, and
     * matchOre decides which blocks are scanned at all.
     */
    private static int oreQuality(Block b) {
        if (b == Blocks.DIAMOND_ORE || b == Blocks.DEEPSLATE_DIAMOND_ORE) return 1000;
        if (b == Blocks.EMERALD_ORE || b == Blocks.DEEPSLATE_EMERALD_ORE) return 1000;
        if (b == Blocks.ANCIENT_DEBRIS) return 1000;
        if (b == Blocks.GOLD_ORE || b == Blocks.DEEPSLATE_GOLD_ORE) return 500;
        if (b == Blocks.NETHER_GOLD_ORE) return 500;
        if (b == Blocks.REDSTONE_ORE || b == Blocks.DEEPSLATE_REDSTONE_ORE) return 500;
        if (b == Blocks.LAPIS_ORE || b == Blocks.DEEPSLATE_LAPIS_ORE) return 500;
        if (b == Blocks.IRON_ORE || b == Blocks.DEEPSLATE_IRON_ORE) return 300;
        if (b == Blocks.COPPER_ORE || b == Blocks.DEEPSLATE_COPPER_ORE) return 300;
        if (b == Blocks.NETHER_QUARTZ_ORE) return 300;
        if (b == Blocks.COAL_ORE || b == Blocks.DEEPSLATE_COAL_ORE) return 100;
        return 0;
    }

    /**
     * Each bit covers both the stone and deepslate forms where both exist. With flags of 0 nothing
     * matches, so scans stay empty.
     */
    private static boolean matchOre(Block b, int flags) {
        if ((flags & ORE_COAL) != 0 && (b == Blocks.COAL_ORE || b == Blocks.DEEPSLATE_COAL_ORE)) return true;
        if ((flags & ORE_IRON) != 0 && (b == Blocks.IRON_ORE || b == Blocks.DEEPSLATE_IRON_ORE)) return true;
        if ((flags & ORE_COPPER) != 0 && (b == Blocks.COPPER_ORE || b == Blocks.DEEPSLATE_COPPER_ORE)) return true;
        if ((flags & ORE_GOLD) != 0 && (b == Blocks.GOLD_ORE || b == Blocks.DEEPSLATE_GOLD_ORE)) return true;
        if ((flags & ORE_REDSTONE) != 0 && (b == Blocks.REDSTONE_ORE || b == Blocks.DEEPSLATE_REDSTONE_ORE)) return true;
        if ((flags & ORE_LAPIS) != 0 && (b == Blocks.LAPIS_ORE || b == Blocks.DEEPSLATE_LAPIS_ORE)) return true;
        if ((flags & ORE_DIAMOND) != 0 && (b == Blocks.DIAMOND_ORE || b == Blocks.DEEPSLATE_DIAMOND_ORE)) return true;
        if ((flags & ORE_EMERALD) != 0 && (b == Blocks.EMERALD_ORE || b == Blocks.DEEPSLATE_EMERALD_ORE)) return true;
        if ((flags & ORE_NETHER_QUARTZ) != 0 && b == Blocks.NETHER_QUARTZ_ORE) return true;
        if ((flags & ORE_NETHER_GOLD) != 0 && b == Blocks.NETHER_GOLD_ORE) return true;
        if ((flags & ORE_ANCIENT_DEBRIS) != 0 && b == Blocks.ANCIENT_DEBRIS) return true;
        return false;
    }

    /**
     * Scan result kept only long enough to sort by quality, then by distance.
     */
    private record ScannedOre(BlockPos pos, int quality, double distSq) {}
}

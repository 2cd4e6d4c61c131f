/*
 * Runs an A* search over positions where the agent can stand: feet and head are open or breakable,
 * and ground lies at most three blocks below with no lava. A step costs one, plus twice the
 * hardness of each block to break, ten per block of drop, and one for climbing. A Manhattan
 * distance guides the queue. The search returns the positions from start to goal, or an empty list
 * after 8000 polls or when nothing is left to explore.
 */
package com.meldelia.ai;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class Pathfinder {
    /**
     * Caps queue polls per call; the post-increment allows exactly 8000.
     */
    private static final int MAX_ITERATIONS = 8000;
    /**
     * safeDrop checks the floor and up to three blocks beneath it, four reads in all.
     */
    private static final int MAX_SAFE_DROP = 3;
    private static final float BREAK_COST_MULTIPLIER = 2.0f;
    /**
     * For example, a stone block (hardness 1.5) adds 3 to a step, and a two-block drop adds 20.
     */
    private static final float DROP_PENALTY = 10.0f;

    /**
     * Each direction is tried level, one up and one down, giving up to twelve candidate steps.
     */
    private static final int[][] HORIZONTAL = {
        {1, 0, 0}, {-1, 0, 0}, {0, 0, 1}, {0, 0, -1}
    };

    /**
     * A start that already qualifies as a goal yields a one-position path.
     */
    public static List<BlockPos> findPath(ClientLevel level, BlockPos start, BlockPos target) {
        if (isGoal(level, start, target)) {
            return Collections.singletonList(start.immutable());
        }

        PriorityQueue<Node> open = new PriorityQueue<>(Comparator.comparingDouble(n -> n.f));
        Map<BlockPos, Node> nodes = new HashMap<>();
        Node startNode = new Node(start.immutable(), null, 0, heuristic(start, target));
        open.add(startNode);
        nodes.put(startNode.pos, startNode);

        int iterations = 0;
        while (!open.isEmpty() && iterations++ < MAX_ITERATIONS) {
            Node current = open.poll();
            if (current == null) continue;

            if (isGoal(level, current.pos, target)) {
                return buildPath(current);
            }

            for (Node neighbor : neighbors(level, current, target)) {
                Node existing = nodes.get(neighbor.pos);
                // A position is replaced only by a strictly cheaper path; equal or worse ones are
                // dropped.
                if (existing != null && neighbor.g >= existing.g) continue;
                nodes.put(neighbor.pos, neighbor);
                open.add(neighbor);
            }
        }

        return Collections.emptyList();
    }

    /**
     * A goal is any standable position in the 3 by 3 by 3 box centred on the target.
     */
    private static boolean isGoal(ClientLevel level, BlockPos pos, BlockPos target) {
        if (Math.abs(pos.getX() - target.getX()) > 1) return false;
        if (Math.abs(pos.getY() - target.getY()) > 1) return false;
        if (Math.abs(pos.getZ() - target.getZ()) > 1) return false;
        return isStandable(level, pos);
    }

    /**
     * Manhattan distance: for example, from (0,64,0) to (3,60,4) it is 3 + 4 + 4 = 11.
     */
    private static int heuristic(BlockPos pos, BlockPos target) {
        return Math.abs(pos.getX() - target.getX())
                + Math.abs(pos.getY() - target.getY())
                + Math.abs(pos.getZ() - target.getZ());
    }

    private static List<Node> neighbors(ClientLevel level, Node current, BlockPos target) {
        List<Node> result = new ArrayList<>();
        BlockPos pos = current.pos;
        int minY = level.dimensionType().minY();
        int maxY = minY + level.dimensionType().height() - 1;

        for (int[] d : HORIZONTAL) {
            int nx = pos.getX() + d[0];
            int nz = pos.getZ() + d[2];

            tryAddNeighbor(level, current, target, nx, pos.getY(),     nz, minY, maxY, result);
            tryAddNeighbor(level, current, target, nx, pos.getY() + 1, nz, minY, maxY, result);
            tryAddNeighbor(level, current, target, nx, pos.getY() - 1, nz, minY, maxY, result);
        }

        return result;
    }

    private static void tryAddNeighbor(ClientLevel level, Node current, BlockPos target,
                                       int x, int y, int z, int minY, int maxY, List<Node> out) {
        // Both feet and head must lie inside the world's height.
        if (y < minY || y + 1 > maxY) return;
        BlockPos npos = new BlockPos(x, y, z);

        if (!isStandable(level, npos)) return;

        float cost = movementCost(level, current.pos, npos);
        if (cost < 0) return;
        // A step over a drop ends where the fall lands, so every node on a route stands on ground.
        npos = npos.below(safeDrop(level, npos.below()));
        float g = current.g + cost;
        float h = heuristic(npos, target);
        out.add(new Node(npos, current, g, g + h));
    }

    /**
     * A position is standable when feet and head are open or breakable and ground lies within the
     * safe drop.
     */
    private static boolean isStandable(ClientLevel level, BlockPos pos) {
        BlockState feet = level.getBlockState(pos);
        BlockState head = level.getBlockState(pos.above());
        if (!isPassable(level, pos, feet) || !isPassable(level, pos.above(), head)) return false;
        return safeDrop(level, pos.below()) >= 0;
    }

    /**
     * Lava and unbreakable blocks (negative destroy speed) block movement; every other block
     * counts as passable because the agent digs through it.
     */
    private static boolean isPassable(ClientLevel level, BlockPos pos, BlockState state) {
        if (state.isAir()) return true;
        if (state.is(Blocks.WATER)) return true;
        if (state.is(Blocks.LAVA)) return false;
        float hardness = state.getDestroySpeed(level, pos);
        if (hardness < 0) return false; // bedrock / unbreakable
        return true; // breakable block, agent mines it as part of movement
    }

    /**
     * Counts open blocks from floorPos downward and returns the count at the first solid block.
     * For example, air, air, then stone gives 2. The result is -1 on lava or when no ground is
     * found within four blocks.
     */
    private static int safeDrop(ClientLevel level, BlockPos floorPos) {
        int drop = 0;
        BlockPos.MutableBlockPos check = floorPos.mutable();
        while (drop <= MAX_SAFE_DROP) {
            BlockState state = level.getBlockState(check);
            if (state.is(Blocks.LAVA)) return -1; // lava below = never safe
            if (isSolid(state)) return drop; // found ground
            drop++;
            check.move(0, -1, 0);
        }
        return -1; // drop too far or void
    }

    /**
     * Any block other than air, water or lava counts as ground.
     */
    private static boolean isSolid(BlockState state) {
        if (state.isAir()) return false;
        if (state.is(Blocks.WATER) || state.is(Blocks.LAVA)) return false;
        return true;
    }

    /**
     * For example, stepping up into stone with an open head and no drop costs 1 + 3 + 0 + 1 = 5.
     */
    private static float movementCost(ClientLevel level, BlockPos from, BlockPos to) {
        float cost = 1.0f;
        BlockState feet = level.getBlockState(to);
        BlockState head = level.getBlockState(to.above());
        cost += breakCost(level, to, feet);
        cost += breakCost(level, to.above(), head);

        int drop = safeDrop(level, to.below());
        if (drop < 0) return -1.0f; // impossible (lava / void / too deep)
        cost += drop * DROP_PENALTY;

        if (to.getY() > from.getY()) cost += 1.0f; // jump

        return cost;
    }

    /**
     * Air and water cost nothing to break; any other block costs twice its hardness.
     */
    private static float breakCost(ClientLevel level, BlockPos pos, BlockState state) {
        if (state.isAir() || state.is(Blocks.WATER)) return 0;
        float hardness = state.getDestroySpeed(level, pos);
        if (hardness < 0) return Float.MAX_VALUE; // unbreakable
        return hardness * BREAK_COST_MULTIPLIER;
    }

    /**
     * Walks parent links from the goal back to the start, then reverses them, so the start comes
     * first; followRoute skips it once it is reached.
     */
    private static List<BlockPos> buildPath(Node end) {
        List<BlockPos> path = new ArrayList<>();
        Node current = end;
        while (current != null) {
            path.add(current.pos);
            current = current.parent;
        }
        Collections.reverse(path);
        return path;
    }

    /**
     * g is the cost from the start, and f is g plus the heuristic, which orders the open queue.
     */
    private static class Node {
        final BlockPos pos;
        final Node parent;
        final float g;
        final float f;

        Node(BlockPos pos, Node parent, float g, float f) {
            this.pos = pos;
            this.parent = parent;
            this.g = g;
            this.f = f;
        }
    }
}

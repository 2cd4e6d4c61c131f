/*
 * Tests Pathfinder.findPath on the stone floor that ExampleHost.ground lays before each test, from
 * y 60 to 63, so START and TARGET at y 64 stand on it. Each test reshapes blocks with fill, then
 * route demands a non-empty path, and the checks walk its positions.
 */
package com.meldelia.ai;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import example.ExampleHost;
import java.util.List;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class PathfinderTest {
    private static final BlockPos START = new BlockPos(0, 64, 0), TARGET = new BlockPos(6, 64, 0);
    private final ClientLevel level = new ClientLevel();

    @BeforeEach
    void setUp() {
        ExampleHost.ground(level);
    }

    private void fill(Block block, int x0, int x1, int y0, int y1, int z0, int z1) {
        for (int x = x0; x <= x1; x++)
            for (int y = y0; y <= y1; y++)
                for (int z = z0; z <= z1; z++) level.setBlockAndUpdate(new BlockPos(x, y, z), block.defaultBlockState());
    }

    private List<BlockPos> route() {
        List<BlockPos> path = Pathfinder.findPath(level, START, TARGET);
        assertFalse(path.isEmpty());
        return path;
    }

    @Test
    void routeStartsAtTheStartAndEndsNextToTheTarget() {
        List<BlockPos> path = route();
        assertEquals(START, path.get(0));
        BlockPos end = path.get(path.size() - 1);
        // TARGET is (6, 64, 0), so the last position must lie within one block of it on each axis.
        assertTrue(Math.abs(end.getX() - 6) <= 1 && Math.abs(end.getY() - 64) <= 1 && Math.abs(end.getZ()) <= 1);
    }

    @Test
    void bedrockAndLavaAreNeverOnARoute() {
        // The wall leaves ground at x 3 only at z 5 to 8, and z 5 holds lava at y 63 and 64.
        fill(Blocks.BEDROCK, 3, 3, 60, 70, -8, 4);
        fill(Blocks.LAVA, 3, 3, 63, 64, 5, 5);
        for (BlockPos p : route()) {
            for (BlockPos q : List.of(p, p.above(), p.below())) {
                assertFalse(level.getBlockState(q).is(Blocks.BEDROCK) || level.getBlockState(q).is(Blocks.LAVA), q.toString());
            }
        }
    }

    @Test
    void noStepOntoADropOfMoreThanThreeBlocks() {
        // The clearing sinks the floor to y 55, a drop of eight from y 64, over z -8 to 6; only z
        // 7 and 8 still cross at ground level.
        fill(Blocks.AIR, 2, 4, 55, 63, -8, 6);
        fill(Blocks.STONE, 2, 4, 55, 55, -8, 6);
        for (BlockPos p : route()) {
            assertFalse(p.getX() >= 2 && p.getX() <= 4 && p.getZ() <= 6, p.toString());
        }
    }

    @Test
    void aStepOverAPitLandsOnItsFloor() {
        // The pit is two blocks deep, so a step into it stands at y 62 on the stone left at y 61.
        fill(Blocks.AIR, 2, 4, 62, 63, -8, 8);
        fill(Blocks.BEDROCK, 1, 1, 60, 63, -8, 8);
        for (BlockPos p : route()) {
            assertFalse(level.getBlockState(p.below()).isAir(), p.toString());
        }
    }

    @Test
    void noRouteGivesAnEmptyList() {
        // Unlike the first test's wall, this one spans every z of the ground, z -8 to 8.
        fill(Blocks.BEDROCK, 3, 3, 60, 70, -8, 8);
        assertTrue(Pathfinder.findPath(level, START, TARGET).isEmpty());
    }
}

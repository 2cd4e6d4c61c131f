/*
 * Mutable state that every mining node shares: client handles, ore filter, countdowns, the ranked
 * ore queue, the current target, and the planned route with its progress.
 */
package com.meldelia.ai;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;

public class MiningContext {
    public Minecraft minecraft;
    public LocalPlayer player;
    public ClientLevel level;

    public boolean active = false;
    public int oreFlags = 0;
    public int timeRemaining = 0;
    public int scanTimer = 0;

    public BlockPos currentTarget = null;
    public final List<BlockPos> oreQueue = new ArrayList<>();
    public final List<BlockPos> plannedRoute = new ArrayList<>();
    /**
     * Position in plannedRoute of the next waypoint not yet reached; the route is finished once
     * this equals the list size.
     */
    public int routeIndex = 0;
    public BlockPos currentBreakTarget = null;
    public int stuckTicks = 0;

    /**
     * Re-reads the client's current player and level, either of which may be null.
     */
    public void updatePlayerAndLevel() {
        minecraft = Minecraft.getInstance();
        player = minecraft.player;
        level = minecraft.level;
    }

    public void clearRoute() {
        plannedRoute.clear();
        routeIndex = 0;
    }

    /**
     * Drops the target together with its route, break target and stuck count, but keeps the ore
     * queue.
     */
    public void clearTarget() {
        currentTarget = null;
        clearRoute();
        currentBreakTarget = null;
        stuckTicks = 0;
    }
}

/*
 * Outcome a node reports per tick: done, failed, or needing more ticks.
 */
package com.meldelia.ai;

public enum BehaviorStatus {
    SUCCESS,
    FAILURE,
    RUNNING
}

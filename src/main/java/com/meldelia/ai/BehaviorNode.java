/*
 * One behavior-tree step: each tick reads and changes the shared MiningContext.
 */
package com.meldelia.ai;

public interface BehaviorNode {
    BehaviorStatus tick(MiningContext ctx);

    default void reset() {}
}

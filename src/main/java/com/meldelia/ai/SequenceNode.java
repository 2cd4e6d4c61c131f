package com.meldelia.ai;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Ticks children in order; fails on first child FAILURE, resumes a RUNNING child next tick, succeeds when all children succeed. */
public class SequenceNode implements BehaviorNode {

    private final List<BehaviorNode> children;
    private int runningChild = -1;

    public SequenceNode(BehaviorNode... children) {
        this.children = new ArrayList<>(Arrays.asList(children));
    }

    @Override
    public BehaviorStatus tick(MiningContext ctx) {
        int start = (runningChild >= 0) ? runningChild : 0;
        // Cleared before the loop so that a child finishing this tick leaves no stale resume index
        // behind.
        runningChild = -1;

        // On resume, children before the running one are not ticked again, even if they would now
        // fail.
        for (int i = start; i < children.size(); i++) {
            BehaviorStatus status = children.get(i).tick(ctx);
            if (status == BehaviorStatus.FAILURE) {
                resetAfter(i);
                return BehaviorStatus.FAILURE;
            }
            if (status == BehaviorStatus.RUNNING) {
                runningChild = i;
                return BehaviorStatus.RUNNING;
            }
        }
        return BehaviorStatus.SUCCESS;
    }

    /**
     * Only children after the failing one are reset. Earlier ones keep their own state.
     */
    private void resetAfter(int index) {
        for (int i = index + 1; i < children.size(); i++) {
            children.get(i).reset();
        }
    }

    @Override
    public void reset() {
        runningChild = -1;
        for (BehaviorNode child : children) {
            child.reset();
        }
    }
}

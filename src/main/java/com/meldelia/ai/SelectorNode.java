package com.meldelia.ai;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Ticks children in order; succeeds on first child SUCCESS, resumes a RUNNING child next tick, fails when all children fail. */
public class SelectorNode implements BehaviorNode {

    private final List<BehaviorNode> children;
    private int runningChild = -1;

    public SelectorNode(BehaviorNode... children) {
        this.children = new ArrayList<>(Arrays.asList(children));
    }

    @Override
    public BehaviorStatus tick(MiningContext ctx) {
        int start = (runningChild >= 0) ? runningChild : 0;
        // Cleared before the loop so that a child finishing this tick leaves no stale resume index
        // behind.
        runningChild = -1;

        // On resume, children before the running one are skipped, even if they would now succeed.
        for (int i = start; i < children.size(); i++) {
            BehaviorStatus status = children.get(i).tick(ctx);
            if (status == BehaviorStatus.SUCCESS) {
                resetAfter(i);
                return BehaviorStatus.SUCCESS;
            }
            if (status == BehaviorStatus.RUNNING) {
                runningChild = i;
                return BehaviorStatus.RUNNING;
            }
        }
        return BehaviorStatus.FAILURE;
    }

    /**
     * Only children after the winner are reset. Earlier ones keep their own state.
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

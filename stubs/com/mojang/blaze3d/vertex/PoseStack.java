// Stand-in for Blaze3D's PoseStack: a stack of translations, the top one readable; nothing is drawn.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;

/**
 * Keeps only a translation, unlike Blaze3D, which keeps a full matrix.
 */
public class PoseStack {
    private final Deque<List<Double>> poses = new ArrayDeque<>(List.of(List.of(0.0, 0.0, 0.0)));

    public void pushPose() { poses.push(poses.peek()); }

    public void translate(double x, double y, double z) {
        List<Double> t = poses.pop();
        poses.push(List.of(t.get(0) + x, t.get(1) + y, t.get(2) + z));
    }

    public void popPose() { poses.pop(); }

    public List<Double> translation() { return poses.peek(); }
}

// Stand-in for Minecraft 1.21.1's PoseStack: a stack of transforms.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class PoseStack {
    private final Deque<Pose> poseStack = new ArrayDeque<>();

    public PoseStack() {
        this.poseStack.add(new Pose(new Matrix4f()));
    }

    public void pushPose() {
        this.poseStack.addLast(new Pose(new Matrix4f(last().pose())));
    }

    public void popPose() {
        this.poseStack.removeLast();
    }

    public Pose last() {
        return this.poseStack.getLast();
    }

    public void translate(double x, double y, double z) {
        last().pose().translate((float) x, (float) y, (float) z);
    }

    public void scale(float x, float y, float z) {
        last().pose().scale(x, y, z);
    }

    public void mulPose(Quaternionf rotation) {
        last().pose().rotate(rotation);
    }

    /**
     * Pose holds only the position matrix here; Minecraft's Pose also carries a normal matrix.
     */
    public record Pose(Matrix4f pose) {
    }
}

// Stand-in for Minecraft 1.21.1's RenderSystem: there is no GPU here, only the current matrices.
package com.mojang.blaze3d.systems;

import org.joml.Matrix4f;

public class RenderSystem {
    private static final Matrix4f modelViewMatrix = new Matrix4f();
    private static final Matrix4f projectionMatrix = new Matrix4f();

    public static Matrix4f getModelViewMatrix() {
        return modelViewMatrix;
    }

    public static Matrix4f getProjectionMatrix() {
        return projectionMatrix;
    }

    /** Blending is a GPU state; with no GPU there is nothing to switch. */
    public static void enableBlend() {
    }

    public static void disableBlend() {
    }
}

// Stand-in for Minecraft 1.21.1's Frustum: the matrices and camera position it was built from.
package net.minecraft.client.renderer.culling;

import org.joml.Matrix4f;

/**
 * Stores its inputs only; Minecraft's also builds planes to test boxes.
 */
public class Frustum {
    private final Matrix4f modelView;
    private final Matrix4f projection;
    private double camX;
    private double camY;
    private double camZ;

    public Frustum(Matrix4f modelView, Matrix4f projection) {
        this.modelView = new Matrix4f(modelView);
        this.projection = new Matrix4f(projection);
    }

    public Frustum(Frustum other) {
        this(other.modelView, other.projection);
        prepare(other.camX, other.camY, other.camZ);
    }

    public void prepare(double camX, double camY, double camZ) {
        this.camX = camX;
        this.camY = camY;
        this.camZ = camZ;
    }
}

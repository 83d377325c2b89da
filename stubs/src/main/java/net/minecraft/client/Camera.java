// Stand-in for Minecraft 1.21.1's Camera: placed at the eyes of the camera entity, looking along its view.
package net.minecraft.client;

import org.joml.Quaternionf;
import org.joml.Vector3f;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.phys.Vec3;

public class Camera {
    private Vec3 position = Vec3.ZERO;
    private float xRot;
    private float yRot;
    private final Quaternionf rotation = new Quaternionf();
    private final Vector3f forwards = new Vector3f(0.0F, 0.0F, 1.0F);

    /**
     * The level, detached and mirror arguments are ignored, so the camera always sits at the eyes,
     * unlike Minecraft, which moves a detached camera back.
     */
    public void setup(BlockGetter level, Entity entity, boolean detached, boolean mirror, float partialTick) {
        this.position = entity.getEyePosition(partialTick);
        setRotation(entity.getYRot(), entity.getXRot());
    }

    protected void setRotation(float yRot, float xRot) {
        this.xRot = xRot;
        this.yRot = yRot;
        this.rotation.rotationYXZ((float) Math.PI - (float) Math.toRadians(yRot), (float) -Math.toRadians(xRot), 0.0F);
        Vec3 view = Entity.calculateViewVector(xRot, yRot);
        this.forwards.set((float) view.x, (float) view.y, (float) view.z);
    }

    public Vec3 getPosition() {
        return this.position;
    }

    public float getXRot() {
        return this.xRot;
    }

    public float getYRot() {
        return this.yRot;
    }

    public Quaternionf rotation() {
        return this.rotation;
    }

    public Vector3f getLookVector() {
        return this.forwards;
    }
}

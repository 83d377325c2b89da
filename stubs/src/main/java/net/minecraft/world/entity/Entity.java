// Stand-in for Minecraft 1.21.1's Entity: position, rotation, box and picking.
package net.minecraft.world.entity;

import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class Entity {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();
    private final EntityType<?> type;
    private final int id = ENTITY_COUNTER.incrementAndGet();
    private Level level;
    private Vec3 position = Vec3.ZERO;
    private AABB bb = new AABB(0, 0, 0, 0, 0, 0);
    private float yRot;
    private float xRot;
    public int tickCount;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public int getId() {
        return this.id;
    }

    public EntityType<?> getType() {
        return this.type;
    }

    public Level level() {
        return this.level;
    }

    public void tick() {
        this.tickCount++;
    }

    public void setPos(double x, double y, double z) {
        this.position = new Vec3(x, y, z);
        double w = this.type.getWidth() / 2.0;
        this.bb = new AABB(x - w, y, z - w, x + w, y + this.type.getHeight(), z + w);
    }

    public double getX() {
        return this.position.x;
    }

    public double getY() {
        return this.position.y;
    }

    public double getZ() {
        return this.position.z;
    }

    public Vec3 position() {
        return this.position;
    }

    public AABB getBoundingBox() {
        return this.bb;
    }

    public float getBbHeight() {
        return this.type.getHeight();
    }

    public float getEyeHeight() {
        // Always 0.85 of the height, so a player's eyes sit at 1.53, while the game gives some
        // types their own eye height, 1.62 for players.
        return this.type.getHeight() * 0.85F;
    }

    public float getYRot() {
        return this.yRot;
    }

    public float getXRot() {
        return this.xRot;
    }

    public void setYRot(float yRot) {
        this.yRot = yRot;
    }

    public void setXRot(float xRot) {
        this.xRot = xRot;
    }

    public double distanceToSqr(Entity other) {
        return this.position.distanceToSqr(other.position);
    }

    /**
     * partialTick is ignored here and in getViewVector, so eye and view use the current values,
     * while the game interpolates from the previous tick's position and rotation.
     */
    public Vec3 getEyePosition(float partialTick) {
        return this.position.add(0, getEyeHeight(), 0);
    }

    public Vec3 getViewVector(float partialTick) {
        return calculateViewVector(this.xRot, this.yRot);
    }

    public static Vec3 calculateViewVector(float xRot, float yRot) {
        double pitch = Math.toRadians(xRot), yaw = Math.toRadians(-yRot);
        return new Vec3(Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    public HitResult pick(double distance, float partialTick, boolean includeFluids) {
        Vec3 eye = getEyePosition(partialTick);
        Vec3 view = getViewVector(partialTick);
        Vec3 end = eye.add(view.x * distance, view.y * distance, view.z * distance);
        return this.level.clip(new ClipContext(eye, end, ClipContext.Block.OUTLINE, includeFluids ? ClipContext.Fluid.ANY : ClipContext.Fluid.NONE, this));
    }
}

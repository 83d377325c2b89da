// Stand-in for Minecraft 1.21.1's Direction.
package net.minecraft.core;

import net.minecraft.world.phys.Vec3;

public enum Direction {
    DOWN(0, -1, 0, Axis.Y), UP(0, 1, 0, Axis.Y), NORTH(0, 0, -1, Axis.Z),
    SOUTH(0, 0, 1, Axis.Z), WEST(-1, 0, 0, Axis.X), EAST(1, 0, 0, Axis.X);

    private final Vec3i normal;
    private final Axis axis;

    Direction(int x, int y, int z, Axis axis) {
        this.normal = new Vec3i(x, y, z);
        this.axis = axis;
    }

    public Vec3i getNormal() {
        return this.normal;
    }

    public Axis getAxis() {
        return this.axis;
    }

    public static Direction getNearest(double x, double y, double z) {
        Direction best = NORTH;
        double bestDot = Double.NEGATIVE_INFINITY;
        for (Direction d : values()) {
            double dot = x * d.normal.getX() + y * d.normal.getY() + z * d.normal.getZ();
            if (dot > bestDot) {
                bestDot = dot;
                best = d;
            }
        }
        return best;
    }

    public static Direction getNearest(Vec3 v) {
        return getNearest(v.x, v.y, v.z);
    }

    public enum Axis { X, Y, Z }
}

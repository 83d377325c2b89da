// Stand-in for Minecraft 1.21.1's Direction.
package net.minecraft.core;

import net.minecraft.world.phys.Vec3;

public enum Direction {
    DOWN(0, -1, 0), UP(0, 1, 0), NORTH(0, 0, -1), SOUTH(0, 0, 1), WEST(-1, 0, 0), EAST(1, 0, 0);

    private final Vec3i normal;

    Direction(int x, int y, int z) {
        this.normal = new Vec3i(x, y, z);
    }

    public Vec3i getNormal() {
        return this.normal;
    }

    public static Direction getNearest(double x, double y, double z) {
        Direction best = NORTH;
        // A zero vector gives DOWN here; Minecraft's starts above zero, so it returns NORTH.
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

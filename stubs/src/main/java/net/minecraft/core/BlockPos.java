// Stand-in for Minecraft 1.21.1's BlockPos, with the same long packing.
package net.minecraft.core;

import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

public class BlockPos extends Vec3i {
    private static final int BITS_XZ = 26;
    private static final int BITS_Y = 12;

    public BlockPos(int x, int y, int z) {
        super(x, y, z);
    }

    public static BlockPos containing(double x, double y, double z) {
        return new BlockPos(Mth.floor(x), Mth.floor(y), Mth.floor(z));
    }

    public static long asLong(int x, int y, int z) {
        return ((long) x & (1L << BITS_XZ) - 1) << BITS_XZ + BITS_Y | ((long) z & (1L << BITS_XZ) - 1) << BITS_Y | (long) y & (1L << BITS_Y) - 1;
    }

    public long asLong() {
        return asLong(getX(), getY(), getZ());
    }

    public double distToCenterSqr(Vec3 pos) {
        double dx = getX() + 0.5 - pos.x;
        double dy = getY() + 0.5 - pos.y;
        double dz = getZ() + 0.5 - pos.z;
        return dx * dx + dy * dy + dz * dz;
    }

    public BlockPos immutable() {
        // Always copies; Minecraft's BlockPos returns itself, and only MutableBlockPos copies.
        return new BlockPos(getX(), getY(), getZ());
    }

    public static class MutableBlockPos extends BlockPos {
        public MutableBlockPos() {
            super(0, 0, 0);
        }

        public MutableBlockPos set(int x, int y, int z) {
            setX(x);
            setY(y);
            setZ(z);
            return this;
        }
    }
}

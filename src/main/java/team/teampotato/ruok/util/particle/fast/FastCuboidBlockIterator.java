/*
 * Reads the block states of an integer cuboid into a flat array when it is built, then walks them
 * with a cursor. The array runs x fastest, then y, then z. step() moves the cursor, and the
 * coordinate getters decode x, y and z from the cursor's index. The getters and getBlockState are
 * valid only after step() has returned true. reset() rewinds the cursor so the same snapshot can
 * be walked again.
 */
package team.teampotato.ruok.util.particle.fast;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class FastCuboidBlockIterator {
    private final int originX;
    private final int originY;
    private final int originZ;
    final int sizeX;
    final int sizeY;
    final int sizeZ;
    private final int total;

    /**
     * Holds the state for local (x, y, z) at index x + sizeX * (y + sizeY * z).
     */
    private final BlockState[] states;

    /**
     * Counts the steps taken. The current element is at index - 1.
     */
    private int index = 0;

    public FastCuboidBlockIterator(
            int originX,
            int originY,
            int originZ,
            int sizeX,
            int sizeY,
            int sizeZ,
            BlockState[] states
    ) {
        this.originX = originX;
        this.originY = originY;
        this.originZ = originZ;
        this.sizeX = sizeX;
        this.sizeY = sizeY;
        this.sizeZ = sizeZ;
        // Empty iterators are built with all sizes 0, so total is 0 and the first step() returns
        // false.
        this.total = sizeX * sizeY * sizeZ;
        this.states = states;
    }

    public static FastCuboidBlockIterator build(
            Level world,
            int originX,
            int originY,
            int originZ,
            int sizeX,
            int sizeY,
            int sizeZ
    ) {
        // Any size of zero or less gives an empty iterator that keeps the requested origin.
        if (sizeX <= 0 || sizeY <= 0 || sizeZ <= 0) {
            return new FastCuboidBlockIterator(originX, originY, originZ, 0, 0, 0, new BlockState[0]);
        }

        int total = sizeX * sizeY * sizeZ;
        BlockState[] arr = new BlockState[total];
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        int idx = 0;

        // The loop order, z outermost and x innermost, matches the decoding in getX, getY and
        // getZ.
        for (int z = 0; z < sizeZ; z++) {
            int wz = originZ + z;
            for (int y = 0; y < sizeY; y++) {
                int wy = originY + y;
                for (int x = 0; x < sizeX; x++) {
                    int wx = originX + x;

                    // One mutable position is reused, and getBlockStateOrAir reads it before the
                    // next set.
                    pos.set(wx, wy, wz);

                    arr[idx++] = getBlockStateOrAir(world, pos);
                }
            }
        }

        return new FastCuboidBlockIterator(originX, originY, originZ, sizeX, sizeY, sizeZ, arr);
    }

    /**
     * This overload does the same work as the Level one for any BlockGetter. FastCollision calls
     * this one.
     */
    public static FastCuboidBlockIterator build(
            BlockGetter chunk,
            int originX,
            int originY,
            int originZ,
            int sizeX,
            int sizeY,
            int sizeZ
    ) {
        if (sizeX <= 0 || sizeY <= 0 || sizeZ <= 0) {
            return new FastCuboidBlockIterator(originX, originY, originZ, 0, 0, 0, new BlockState[0]);
        }

        int total = sizeX * sizeY * sizeZ;
        BlockState[] arr = new BlockState[total];
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        int idx = 0;

        for (int z = 0; z < sizeZ; z++) {
            int wz = originZ + z;
            for (int y = 0; y < sizeY; y++) {
                int wy = originY + y;
                for (int x = 0; x < sizeX; x++) {
                    int wx = originX + x;

                    pos.set(wx, wy, wz);

                    arr[idx++] = getBlockStateOrAir(chunk, pos);
                }
            }
        }

        return new FastCuboidBlockIterator(originX, originY, originZ, sizeX, sizeY, sizeZ, arr);
    }

    /**
     * A null view, a y outside the build height or a null state all give air, so the array never
     * holds null.
     */
    private static BlockState getBlockStateOrAir(BlockGetter view, BlockPos.MutableBlockPos pos) {
        if (view == null) return Blocks.AIR.defaultBlockState();
        int y = pos.getY();
        if (y < view.getMinBuildHeight() || y >= view.getMaxBuildHeight()) return Blocks.AIR.defaultBlockState();
        BlockState s = view.getBlockState(pos);
        return s != null ? s : Blocks.AIR.defaultBlockState();
    }

    public static FastCuboidBlockIterator buildCentered(
            Level world,
            int centerX,
            int centerY,
            int centerZ,
            int side
    ) {
        if (side <= 0) {
            return new FastCuboidBlockIterator(centerX, centerY, centerZ, 0, 0, 0, new BlockState[0]);
        }

        // For side 3, half is 1, which covers center-1 to center+1. For side 4, half is 2, which
        // covers center-2 to center+1.
        int half = side >> 1;
        int originX = centerX - half;
        int originY = centerY - half;
        int originZ = centerZ - half;

        return build(world, originX, originY, originZ, side, side, side);
    }

    public void reset() {
        this.index = 0;
    }

    public boolean step() {
        // Once every element has been visited, index stays at total and each later call returns
        // false.
        if (index >= total) return false;
        index++;
        return true;
    }

    private int currentIndex() {
        return index - 1;
    }

    public int getX() {
        int i = currentIndex();
        // With sizeX 2 and sizeY 3, cursor index 7 decodes to x 1, y (7/2)%3 = 0 and z 7/6 = 1.
        int lx = i % sizeX;
        return originX + lx;
    }

    public int getY() {
        int i = currentIndex();
        int local = i / sizeX;
        int ly = local % sizeY;
        return originY + ly;
    }

    public int getZ() {
        int i = currentIndex();
        int local = i / (sizeX * sizeY);
        return originZ + local;
    }

    public BlockState getBlockState() {
        return states[currentIndex()];
    }

    public long asLong() {
        return BlockPos.asLong(getX(), getY(), getZ());
    }

    /**
     * Takes a raw flat index and ignores the cursor.
     */
    public BlockState getBlockStateAtIndex(int idx) {
        return states[idx];
    }

    /**
     * Creates a new BlockPos on every call, whereas asLong packs the same coordinates into a long.
     */
    public BlockPos getPos() {
        return new BlockPos(getX(), getY(), getZ());
    }
}

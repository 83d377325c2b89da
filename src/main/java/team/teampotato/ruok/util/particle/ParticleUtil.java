/*
 * Maps positions to keys of 3-block cubic regions. Both key methods floor-divide block coordinates
 * by REGION_SIZE and pack the three region indices into one long as 21-bit two's-complement
 * fields: x in the high field, y in the middle, z in the low. regionOrigin reverses the packing
 * and multiplies by REGION_SIZE to return the region's minimum corner.
 */
package team.teampotato.ruok.util.particle;

import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.AABB;

public final class ParticleUtil {
    private static final int REGION_SIZE = 3;

    /**
     * 高性能版，不创建 BlockPos 对象
     */
    public static long regionKeyForBox(AABB box) {
        // Uses the floored box center. For example, minX 4.2 and maxX 5.0 give 4.6, then 4, and
        // floorDiv(4, 3) gives region 1.
        int cx = Mth.floor((box.minX + box.maxX) * 0.5);
        int cy = Mth.floor((box.minY + box.maxY) * 0.5);
        int cz = Mth.floor((box.minZ + box.maxZ) * 0.5);

        // floorDiv rounds toward negative infinity, so blocks -3 to -1 share region -1 instead of
        // joining region 0.
        int gx = Math.floorDiv(cx, REGION_SIZE);
        int gy = Math.floorDiv(cy, REGION_SIZE);
        int gz = Math.floorDiv(cz, REGION_SIZE);

        return packGrid(gx, gy, gz);
    }

    /**
     * BlockPos 版本
     */
    public static long regionKeyForPos(BlockPos pos) {
        int gx = Math.floorDiv(pos.getX(), REGION_SIZE);
        int gy = Math.floorDiv(pos.getY(), REGION_SIZE);
        int gz = Math.floorDiv(pos.getZ(), REGION_SIZE);

        return packGrid(gx, gy, gz);
    }

    /**
     * 从 RegionKey 还原区域原点
     */
    public static BlockPos regionOrigin(long key) {
        int gx = unpackSigned21(key >> 42);
        int gy = unpackSigned21(key >> 21);
        int gz = unpackSigned21(key);

        return new BlockPos(gx * REGION_SIZE, gy * REGION_SIZE, gz * REGION_SIZE);
    }

    private static int floor(double v) {
        return (int) Math.floor(v);
    }

    private static long packGrid(int gx, int gy, int gz) {
        // Each index keeps its low 21 bits, so indices from -1048576 to 1048575 survive a round
        // trip.
        return ((long) (gx & 0x1FFFFF) << 42)
                | ((long) (gy & 0x1FFFFF) << 21)
                | ((long) (gz & 0x1FFFFF));
    }

    private static int unpackSigned21(long v) {
        // Shifting left by 43 and then arithmetically right by 43 sign-extends bit 20. For
        // example, the field 0x1FFFFF unpacks to -1.
        return (int) (v << 43 >> 43);
    }
}

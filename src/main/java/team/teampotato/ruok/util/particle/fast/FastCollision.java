/*
 * Finds blocks that a moving box could hit on the client. getChunk looks up a chunk's collision
 * view through the current client level and keeps a one-entry cache in static fields that every
 * caller shares. getCuboidBlockIteratorAxisAware turns a swept box into integer block bounds. When
 * the motion runs along a single axis, it narrows those bounds to the one-block-thick far face. It
 * then hands the range to FastCuboidBlockIterator.build, which reads a snapshot of the block
 * states.
 */
package team.teampotato.ruok.util.particle.fast;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.phys.AABB;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.Nullable;

/**
 * Holds a one-entry static cache: the last chunk view returned, its packed chunk position and
 * its level.
 */
public class FastCollision {
    private static final Minecraft mc = Minecraft.getInstance();
    private static @Nullable BlockGetter chunk;
    private static @Nullable ClientLevel level;
    private static long chunkPos;

    @Contract(pure = true)
    public static long toLong(long x, long z) {
        return ((z & 4294967295L) << 32) | (x & 4294967295L);
    }

    @Nullable
    public static BlockGetter getChunk(int chunkX, int chunkZ) {
        long pos = toLong(chunkX, chunkZ);
        // A repeat request for the same chunk of the same level returns the cached view without
        // asking the level.
        if (chunk != null && chunkPos == pos && level == mc.level) return chunk;
        // With no level loaded, this returns null and leaves the cache as it is.
        if (mc.level == null) return null;

        BlockGetter view = mc.level.getChunkForCollisions(chunkX, chunkZ);
        // A null view is not cached, so the next call for this chunk asks the level again.
        if (view == null) return null;

        // All three fields change together, so the cache check above only matches the same
        // position in the same level.
        chunk = view;
        chunkPos = pos;
        level = mc.level;
        return view;
    }

    public static FastCuboidBlockIterator getCuboidBlockIteratorAxisAware(
            AABB swept,
            BlockGetter view,
            double dx, double dy, double dz
    ) {
        // Subtracting EPS from each max stops a box that ends exactly on a block boundary from
        // pulling in the next block: minX 1.2, maxX 3.0 gives blocks 1 to 2, so sizeX is 2.
        final double EPS = 1.0e-7;

        int minX = Mth.floor(swept.minX);
        int minY = Mth.floor(swept.minY);
        int minZ = Mth.floor(swept.minZ);

        int maxX = Mth.floor(swept.maxX - EPS);
        int maxY = Mth.floor(swept.maxY - EPS);
        int maxZ = Mth.floor(swept.maxZ - EPS);

        int sizeX = maxX - minX + 1;
        int sizeY = maxY - minY + 1;
        int sizeZ = maxZ - minZ + 1;

        // True when minY sits within 1e-6 of a whole number, as for a box resting on a block top.
        boolean onGroundLike = Math.abs(swept.minY - Math.floor(swept.minY)) < 1.0e-6;

        // For purely vertical motion, only the top layer is scanned when rising and only the
        // bottom layer when falling.
        if (dx == 0.0 && dz == 0.0 && dy != 0.0) {
            int y = dy > 0.0 ? maxY : minY;
            return FastCuboidBlockIterator.build(view, minX, y, minZ, sizeX, 1, sizeZ);
        }

        // Single-axis horizontal narrowing is skipped when onGroundLike is true. Such motion falls
        // through to the full cuboid, which keeps the blocks underfoot in range.
        if (dy == 0.0 && dz == 0.0 && dx != 0.0 && !onGroundLike) {
            int x = dx > 0.0 ? maxX : minX;
            return FastCuboidBlockIterator.build(view, x, minY, minZ, 1, sizeY, sizeZ);
        }

        if (dx == 0.0 && dy == 0.0 && dz != 0.0 && !onGroundLike) {
            int z = dz > 0.0 ? maxZ : minZ;
            return FastCuboidBlockIterator.build(view, minX, minY, z, sizeX, sizeY, 1);
        }

        // Diagonal motion, zero motion and horizontal motion along the ground scan the whole swept
        // cuboid.
        return FastCuboidBlockIterator.build(view, minX, minY, minZ, sizeX, sizeY, sizeZ);
    }
}

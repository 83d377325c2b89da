/*
 * Clamps a move along one axis so a box stops at the first collider in its path. A collider only
 * counts if it overlaps the box strictly on the other two axes. Among those, the move shrinks to
 * the smallest gap between facing sides in the direction of travel. Colliders that already overlap
 * the box or lie behind it give a gap of the wrong sign, so they are ignored.
 */
package team.teampotato.ruok.util.particle.fast;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import net.minecraft.core.Direction;
import net.minecraft.world.phys.AABB;

public final class FastCollisionMath {
    public static double calculateMaxOffsetFromBoxes(
            AABB entityBox,
            ObjectArrayList<AABB> colliders,
            Direction.Axis axis,
            double offset
    ) {
        // A zero offset or an empty list returns the offset unchanged.
        if (offset == 0.0 || colliders.isEmpty()) return offset;

        double entityMinX = entityBox.minX;
        double entityMaxX = entityBox.maxX;
        double entityMinY = entityBox.minY;
        double entityMaxY = entityBox.maxY;
        double entityMinZ = entityBox.minZ;
        double entityMaxZ = entityBox.maxZ;

        int size = colliders.size();

        if (axis == Direction.Axis.X) {
            double maxMove = offset;

            if (offset > 0.0) {
                for (AABB b : colliders) {
                    // The comparisons use <= and >=, so a box that only touches the entity's side
                    // on Y or Z is skipped.
                    if (b.maxY <= entityMinY) continue;
                    if (b.minY >= entityMaxY) continue;
                    if (b.maxZ <= entityMinZ) continue;
                    if (b.minZ >= entityMaxZ) continue;

                    // This is the gap ahead. With entity maxX 1.5, box minX 2.0 and offset 1.0,
                    // allowed is 0.5 and the move becomes 0.5.
                    double allowed = b.minX - entityMaxX;
                    if (allowed >= 0.0 && allowed < maxMove) maxMove = allowed;
                }
            } else {
                for (AABB b : colliders) {
                    if (b.maxY <= entityMinY) continue;
                    if (b.minY >= entityMaxY) continue;
                    if (b.maxZ <= entityMinZ) continue;
                    if (b.minZ >= entityMaxZ) continue;

                    double allowed = b.maxX - entityMinX;
                    // This mirrors the positive case: a gap of 0 or less closer to zero wins. With
                    // entity minX 5.0, box maxX 4.75 and offset -1.0, the move becomes -0.25.
                    if (allowed <= 0.0 && allowed > maxMove) maxMove = allowed;
                }
            }
            return maxMove;
        }

        // Same logic as X with the axes rotated, using indexed access instead of an iterator.
        if (axis == Direction.Axis.Y) {
            double maxMove = offset;

            if (offset > 0.0) {
                for (int i = 0; i < size; i++) {
                    AABB b = colliders.get(i);
                    if (b.maxX <= entityMinX) continue;
                    if (b.minX >= entityMaxX) continue;
                    if (b.maxZ <= entityMinZ) continue;
                    if (b.minZ >= entityMaxZ) continue;

                    double allowed = b.minY - entityMaxY;
                    if (allowed >= 0.0 && allowed < maxMove) maxMove = allowed;
                }
            } else {
                for (int i = 0; i < size; i++) {
                    AABB b = colliders.get(i);
                    if (b.maxX <= entityMinX) continue;
                    if (b.minX >= entityMaxX) continue;
                    if (b.maxZ <= entityMinZ) continue;
                    if (b.minZ >= entityMaxZ) continue;

                    double allowed = b.maxY - entityMinY;
                    if (allowed <= 0.0 && allowed > maxMove) maxMove = allowed;
                }
            }
            return maxMove;
        }

        // Any axis other than X or Y reaches this branch and is treated as Z.
        double maxMove = offset;

        if (offset > 0.0) {
            for (int i = 0; i < size; i++) {
                AABB b = colliders.get(i);
                if (b.maxX <= entityMinX) continue;
                if (b.minX >= entityMaxX) continue;
                if (b.maxY <= entityMinY) continue;
                if (b.minY >= entityMaxY) continue;

                double allowed = b.minZ - entityMaxZ;
                if (allowed >= 0.0 && allowed < maxMove) maxMove = allowed;
            }
        } else {
            for (int i = 0; i < size; i++) {
                AABB b = colliders.get(i);
                if (b.maxX <= entityMinX) continue;
                if (b.minX >= entityMaxX) continue;
                if (b.maxY <= entityMinY) continue;
                if (b.minY >= entityMaxY) continue;

                double allowed = b.maxZ - entityMinZ;
                if (allowed <= 0.0 && allowed > maxMove) maxMove = allowed;
            }
        }

        return maxMove;
    }
}

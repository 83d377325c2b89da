/*
 * Resolves a movement vector against block collision boxes. The box is stretched along the motion,
 * and an axis-aware iterator walks the swept blocks. FastBlockCollisionSpliterator.collectBoxes
 * gathers each block's boxes into one list. vanillaResolve then clamps Y first, then the larger
 * horizontal axis, then the smaller. It moves the box after each clamp so the later axes test from
 * the new position.
 */
package team.teampotato.ruok.util.particle.fast;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;

public class FastVoxel {
    public static @NotNull Vec3 adjustMovementForCollisions(@NotNull AABB box, double dx, double dy, double dz, BlockGetter view) {
        double fy = dy;
        // A zero dy becomes a small downward step so the sweep reaches the block below. The
        // returned y comes from this value, so it can be nonzero when dy was 0.
        if (fy == 0.0) fy = -1.0E-3;
        AABB swept = box.expandTowards(dx, fy, dz);
        FastCuboidBlockIterator iter = FastCollision.getCuboidBlockIteratorAxisAware(swept, view, dx, fy, dz);
        ObjectArrayList<AABB> collisions = new ObjectArrayList<>(32);
        iter.reset();
        while (iter.step()) {
            FastBlockCollisionSpliterator.collectBoxes(swept, view, iter.getBlockState(), iter.getX(), iter.getY(), iter.getZ(), collisions);
        }

        return vanillaResolve(box, dx, fy, dz, collisions);
    }

    public static Vec3 vanillaResolve(AABB box, double dx, double dy, double dz, ObjectArrayList<AABB> collisions) {
        double x = dx;
        double y = dy;
        double z = dz;

        if (y != 0.0) {
            y = FastCollisionMath.calculateMaxOffsetFromBoxes(box, collisions, Direction.Axis.Y, y);
            if (y != 0.0) box = box.move(0.0, y, 0.0);
        }

        // With x 0.2 and z -0.5, Z is resolved before X. A tie resolves X first.
        boolean zFirst = Math.abs(x) < Math.abs(z);

        if (zFirst && z != 0.0) {
            z = FastCollisionMath.calculateMaxOffsetFromBoxes(box, collisions, Direction.Axis.Z, z);
            if (z != 0.0) box = box.move(0.0, 0.0, z);
        }

        if (x != 0.0) {
            x = FastCollisionMath.calculateMaxOffsetFromBoxes(box, collisions, Direction.Axis.X, x);
            // The box is moved by x only when Z is still to come.
            if (!zFirst && x != 0.0) box = box.move(x, 0.0, 0.0);
        }

        // When X went first, Z is clamped last against the box after its X move.
        if (!zFirst && z != 0.0) z = FastCollisionMath.calculateMaxOffsetFromBoxes(box, collisions, Direction.Axis.Z, z);

        return new Vec3(x, y, z);
    }
}

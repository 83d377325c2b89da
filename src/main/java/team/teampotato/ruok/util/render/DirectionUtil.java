/*
 * Snaps the camera's look vector to the nearest axis-aligned Direction and returns that
 * direction's unit normal as a Vec3; normalize leaves an axis vector unchanged.
 */
package team.teampotato.ruok.util.render;

import net.minecraft.client.Camera;
import net.minecraft.core.Direction;
import net.minecraft.core.Vec3i;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

public final class DirectionUtil {
    public static Vec3 getCameraFacingVector(Camera camera) {
        Vector3f look = camera.getLookVector();
        Direction facing = Direction.getNearest(look.x, look.y, look.z);
        Vec3i vec = facing.getNormal();
        return new Vec3(vec.getX(), vec.getY(), vec.getZ()).normalize();
    }

}

package team.teampotato.ruok.util.render;

import com.mojang.blaze3d.platform.Window;

import org.joml.Vector3f;

import net.minecraft.client.Minecraft;
import net.minecraft.world.phys.Vec3;

public final class CameraUtil {
    public static Vec3 getCameraLookVector() {
        Vector3f look = Minecraft.getInstance().gameRenderer.getMainCamera().getLookVector();
        return new Vec3(look.x, look.y, look.z);
    }

    /** The vertical FOV option, in degrees. */
    public static double getFastCullFov() {
        return Minecraft.getInstance().options.fov().get();
    }

    /**
     * The full angle across the screen diagonal, so a cone of this angle covers the corners too. With FOV 70
     * on a 16:9 window that is about 110 degrees.
     */
    public static double getSafeCullFov() {
        Window window = Minecraft.getInstance().getWindow();
        double aspect = (double) window.getWidth() / window.getHeight();
        double halfVertical = Math.toRadians(getFastCullFov()) / 2.0;
        return Math.toDegrees(2.0 * Math.atan(Math.tan(halfVertical) * Math.sqrt(1.0 + aspect * aspect)));
    }
}

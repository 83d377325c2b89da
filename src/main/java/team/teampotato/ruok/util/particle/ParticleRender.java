/*
 * Filters client particles by config. reloadLists turns the blacklisted and whitelisted id strings
 * into registered ParticleTypes; it runs once at class load and can be called again after config
 * changes. onAddParticle adds a typed particle unless its type is blacklisted and not whitelisted,
 * and otherwise removes it. onAddParticleRaw cancels the callback for particles that
 * shouldRawRender rejects, except in ParticlePerformance mode. shouldRawRender rejects block
 * particles when BlockBreakParticle is off, particles outside a padded view cone when
 * VisibleCulling is on, and particles beyond MaxParticleDistance.
 */
package team.teampotato.ruok.util.particle;

import java.util.HashSet;
import java.util.Optional;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.particle.BlockMarker;
import net.minecraft.client.particle.FallingDustParticle;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.particle.TerrainParticle;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import team.teampotato.ruok.config.RuOK;
import team.teampotato.ruok.mixin.minecraft.particle.ParticleAccessor;
import team.teampotato.ruok.util.render.CameraUtil;

public class ParticleRender {
    private static final Set<ParticleType<?>> blackList = new HashSet<>();
    private static final Set<ParticleType<?>> whiteList = new HashSet<>();
    private static final Minecraft mc = Minecraft.getInstance();
    static { reloadLists(); }

    public static void reloadLists() {
        // Both sets are cleared first so that ids removed from the config stop applying. Only ids
        // that resolve to a registered type are added.
        blackList.clear(); whiteList.clear();
        for (String id : RuOK.get().BlackListedParticle) parseType(id).ifPresent(blackList::add);
        for (String id : RuOK.get().WhiteListedParticle) parseType(id).ifPresent(whiteList::add);
    }

    private static Optional<ParticleType<?>> parseType(String id) {
        return BuiltInRegistries.PARTICLE_TYPE.getOptional(ResourceLocation.tryParse(id));
    }

    /**
     * The whitelist wins over the blacklist: a type listed in both is still added.
     */
    public static <T extends ParticleOptions> void onAddParticle(ParticleEngine manager, Particle particle, T effect) {
        if (shouldRender(effect)) {
            manager.add(particle);
        } else {
            particle.remove();
        }
    }

    public static void onAddParticleRaw(Particle particle, CallbackInfo callbackInfo) {
        boolean shouldRender = shouldRawRender(particle);
        if (RuOK.get().ParticlePerformance) return; // Don't cancel particle in fast mode
        if (!shouldRender) callbackInfo.cancel();
    }

    public static boolean shouldRawRender(Particle particle) {
        if (isBlockParticle(particle) && !RuOK.get().BlockBreakParticle) return false;
        ParticleAccessor accessor = ((ParticleAccessor) particle);
        Vec3 camPos = mc.gameRenderer.getMainCamera().getPosition();
        Vec3 camLook = CameraUtil.getCameraLookVector();
        double fov = CameraUtil.getSafeCullFov();
        // The view-cone test runs before the distance test, and only when VisibleCulling is on.
        if (RuOK.get().VisibleCulling && camCull(camPos, camLook, accessor,fov)) return false;
        double distSq = camPos.distanceToSqr(accessor.getX(), accessor.getY(), accessor.getZ());
        // Squared distances are compared, so no square root is taken. For example,
        // MaxParticleDistance 32 gives 1024; a particle 33 blocks away has 1089 and is rejected.
        double maxDistSq = Math.pow(RuOK.get().MaxParticleDistance, 2);
        if (distSq > maxDistSq) return false;
        return true;
    }

    private static boolean camCull(Vec3 camPos, Vec3 camLook, ParticleAccessor accessor, double fov) {
        // The FOV is widened by 20 degrees and a 0.1-block box around the particle is also tested,
        // so particles near the screen edge are kept.
        return !isParticleLooselyInView(camPos, camLook, accessor.getX(), accessor.getY(), accessor.getZ(), fov, 20, 0.1);
    }

    private static boolean shouldRender(@NotNull ParticleOptions effect) {
        ParticleType<?> type = effect.getType();
        if (whiteList.contains(type)) return true;
        return !blackList.contains(type);
    }

    private static boolean isBlockParticle(Particle p) {
        return p instanceof TerrainParticle || p instanceof FallingDustParticle || p instanceof BlockMarker;
    }

    /**
     * Relaxed particle-in-view test.
     *
     * @param camPos  camera position
     * @param camLook camera look vector
     * @param px      particle X
     * @param py      particle Y
     * @param pz      particle Z
     * @param fovDeg  vanilla FOV in degrees
     * @param padDeg  extra angle padding in degrees
     * @param aabbPad world-space padding for AABB approximation
     * @return true if visible, false otherwise
     */
    private static boolean isParticleLooselyInView(
             Vec3 camPos,
             Vec3 camLook,
             double px, double py, double pz,
             double fovDeg, double padDeg, double aabbPad) {

        // half angle (radians) for cone test
        final double half = Math.toRadians((fovDeg + padDeg) * 0.5);
        // camLook must be unit length, because only the target direction is normalized before the
        // dot product. For example, an FOV of 70 plus 20 padding gives a 45-degree half angle and
        // a threshold of about 0.707.
        final double cosThreshold = Math.cos(half);

        // quick center test
        if (isDirWithinCone(camPos, camLook, new Vec3(px, py, pz), cosThreshold))
            return true;

        // AABB-approx: test the 8 AABB corners if center test failed
        final double s = aabbPad;
        // The three two-element arrays produce all 8 corners of a cube with half-size aabbPad. The
        // loop returns on the first corner that is inside the cone.
        double[] xs = new double[]{px - s, px + s};
        double[] ys = new double[]{py - s, py + s};
        double[] zs = new double[]{pz - s, pz + s};

        for (double x : xs) {
            for (double y : ys) {
                for (double z : zs) {
                    if (isDirWithinCone(camPos, camLook, new Vec3(x, y, z), cosThreshold)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private static boolean isDirWithinCone(Vec3 camPos, Vec3 camLook, Vec3 target, double cosThreshold) {
        Vec3 v = target.subtract(camPos);
        double len = v.length();
        // A zero-length vector cannot be normalized, so a point at the camera counts as visible.
        if (len < 1.0e-6) return true; // inside camera / degenerate -> treat visible
        v = v.scale(1.0 / len);
        return camLook.dot(v) >= cosThreshold;
    }
}

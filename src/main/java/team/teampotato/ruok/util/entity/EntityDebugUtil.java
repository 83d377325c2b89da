/*
 * When DEBUG is on, each call to tickEntityViewDebug marks every entity the level offers for
 * rendering with a particle. An end-rod particle means the entity is missing from the current
 * visible list in EntityUtils, and a happy-villager particle means it is kept.
 */
package team.teampotato.ruok.util.entity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.world.entity.Entity;

public class EntityDebugUtil {
    public static boolean DEBUG = false;
    private static final Minecraft mc = Minecraft.getInstance();

    public static void tickEntityViewDebug() {
        if (mc.level == null || mc.player == null) {
            return;
        }
        if (DEBUG) {
            for (Entity entity : mc.level.entitiesForRendering()) {
                SimpleParticleType particleType = EntityUtils.shouldCull(entity) ? ParticleTypes.END_ROD : ParticleTypes.HAPPY_VILLAGER;
                spawnParticleAtEntity(entity, particleType, mc.level);
            }
        }
    }

    private static void spawnParticleAtEntity(Entity entity, SimpleParticleType particleType, ClientLevel world) {
        if (world != null) {
            // The particle is placed half the bounding-box height above the feet, so it shows at
            // the entity's middle, and zero velocity keeps it still.
            world.addParticle(
                    particleType,
                    entity.getX(),
                    entity.getY() + (entity.getBbHeight() / 2.0),
                    entity.getZ(),
                    0,
                    0,
                    0
            );
        }
    }
}

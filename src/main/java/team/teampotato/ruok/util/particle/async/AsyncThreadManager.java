/*
 * Hands a particle engine's queues to ParticleAsyncManager on each tick. Pending particles and
 * emitters are passed over and their queues emptied, an async tick is started, and the caller's
 * render map is refilled. putAll copies queue references, so the map shares the render buffer's
 * queue instances.
 */
package team.teampotato.ruok.util.particle.async;

import java.util.Map;
import java.util.Queue;

import net.minecraft.client.particle.LavaParticle;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.TrackingEmitter;

import org.jetbrains.annotations.NotNull;

public class AsyncThreadManager {
    public static void tick(Queue<Particle> newParticles, Queue<TrackingEmitter> newEmitterParticles, @NotNull Map<ParticleRenderType, Queue<Particle>> particles) {
        ParticleAsyncManager.addNewParticles(newParticles); newParticles.clear();
        ParticleAsyncManager.addNewEmitters(newEmitterParticles); newEmitterParticles.clear();
        ParticleAsyncManager.tickAsync(); // async thread tick

        particles.clear();
        particles.putAll(ParticleAsyncManager.getRenderParticles());
    }

    private void test() {
        Class<LavaParticle>  x = LavaParticle.class;
    }
}

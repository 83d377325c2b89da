// Stand-in for Minecraft 1.21.1's ParticleEngine: providers per type, the per-type particle queues, emitters,
// and the queue of particles added since the last tick, handled as vanilla does.
package net.minecraft.client.particle;

import com.google.common.collect.EvictingQueue;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;

public class ParticleEngine {
    private static final int MAX_PARTICLES_PER_LAYER = 16384;
    protected ClientLevel level;
    private final Map<ParticleRenderType, Queue<Particle>> particles = new IdentityHashMap<>();
    private final Queue<TrackingEmitter> trackingEmitters = new ConcurrentLinkedQueue<>();
    private final Queue<Particle> particlesToAdd = new ConcurrentLinkedQueue<>();
    private final Map<ParticleType<?>, ParticleProvider<ParticleOptions>> providers = new IdentityHashMap<>();
    private int renderedParticles;

    /**
     * Only these nine types have providers, so createParticle gives null for any other; vanilla
     * registers nearly every particle type.
     */
    public ParticleEngine() {
        register(ParticleTypes.FLAME, SuspendedParticle::new);
        register(ParticleTypes.SMOKE, SuspendedParticle::new);
        register(ParticleTypes.END_ROD, SuspendedParticle::new);
        register(ParticleTypes.HAPPY_VILLAGER, SuspendedParticle::new);
        register(ParticleTypes.RAIN, SuspendedParticle::new);
        register(ParticleTypes.LAVA, LavaParticle::new);
        register(ParticleTypes.BLOCK, TerrainParticle::new);
        register(ParticleTypes.FALLING_DUST, FallingDustParticle::new);
        register(ParticleTypes.BLOCK_MARKER, BlockMarker::new);
    }

    /**
     * The options are dropped, so a block state never reaches the particle; vanilla providers read
     * it.
     */
    private void register(ParticleType<?> type, Factory factory) {
        this.providers.put(type, (options, level, x, y, z, xd, yd, zd) -> factory.create(level, x, y, z, xd, yd, zd));
    }

    private interface Factory {
        Particle create(ClientLevel level, double x, double y, double z, double xd, double yd, double zd);
    }

    public void setLevel(ClientLevel level) {
        this.level = level;
        this.particles.clear();
        this.trackingEmitters.clear();
        this.particlesToAdd.clear();
    }

    public void add(Particle particle) {
        this.particlesToAdd.add(particle);
    }

    public Particle createParticle(ParticleOptions options, double x, double y, double z, double xd, double yd, double zd) {
        Particle particle = makeParticle(options, x, y, z, xd, yd, zd);
        if (particle != null) {
            this.add(particle);
            return particle;
        }
        return null;
    }

    private Particle makeParticle(ParticleOptions options, double x, double y, double z, double xd, double yd, double zd) {
        ParticleProvider<ParticleOptions> provider = this.providers.get(options.getType());
        return provider == null ? null : provider.createParticle(options, this.level, x, y, z, xd, yd, zd);
    }

    public void createTrackingEmitter(Entity entity, ParticleOptions options, int lifetime) {
        this.trackingEmitters.add(new TrackingEmitter(this.level, entity, options, lifetime));
    }

    /** Block-break fragments go straight to add, not through createParticle. */
    public void destroy(BlockPos pos, BlockState state) {
        // Four fragments at fixed spots; vanilla spreads a grid of them over the block's shape and
        // skips air.
        for (int i = 0; i < 4; i++) {
            this.add(new TerrainParticle(this.level, pos.getX() + 0.25 + (i & 1) * 0.5, pos.getY() + 0.5, pos.getZ() + 0.25 + (i >> 1) * 0.5, 0, 0.1, 0));
        }
    }

    public void tick() {
        this.particles.forEach((type, queue) -> tickParticleList(queue));
        List<TrackingEmitter> dead = new ArrayList<>();
        for (TrackingEmitter emitter : this.trackingEmitters) {
            emitter.tick();
            if (!emitter.isAlive()) dead.add(emitter);
        }
        this.trackingEmitters.removeAll(dead);
        Particle particle;
        while ((particle = this.particlesToAdd.poll()) != null) {
            this.particles.computeIfAbsent(particle.getRenderType(), k -> EvictingQueue.create(MAX_PARTICLES_PER_LAYER)).add(particle);
        }
    }

    private void tickParticleList(Queue<Particle> queue) {
        Iterator<Particle> it = queue.iterator();
        while (it.hasNext()) {
            Particle p = it.next();
            p.tick();
            if (!p.isAlive()) it.remove();
        }
    }

    /**
     * Types are visited in map order; vanilla follows a fixed render-type order.
     */
    public void render(Camera camera, float partialTick) {
        int count = 0;
        for (Map.Entry<ParticleRenderType, Queue<Particle>> e : this.particles.entrySet()) {
            if (e.getKey() == ParticleRenderType.NO_RENDER) continue;
            for (Particle p : e.getValue()) {
                p.render(partialTick);
                count++;
            }
        }
        this.renderedParticles = count;
    }

    public int getRenderedParticles() {
        return this.renderedParticles;
    }

    public String countParticles() {
        return String.valueOf(this.particles.values().stream().mapToInt(Queue::size).sum());
    }
}

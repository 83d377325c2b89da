// Stand-in for Minecraft 1.21.1's TrackingEmitter: spawns particles around an entity for a few ticks.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.entity.Entity;

public class TrackingEmitter extends NoRenderParticle {
    private final Entity entity;
    private final ParticleOptions particleType;

    public TrackingEmitter(ClientLevel level, Entity entity, ParticleOptions particleType, int lifetime) {
        super(level, entity.getX(), entity.getY() + entity.getBbHeight() / 2.0, entity.getZ());
        this.entity = entity;
        this.particleType = particleType;
        this.lifetime = lifetime;
        tick();
    }

    @Override
    public void tick() {
        // Minecraft tries sixteen points per tick inside an entity-sized sphere; here it is four,
        // on a flat square.
        for (int i = 0; i < 4; i++) {
            double dx = this.random.nextFloat() * 2.0F - 1.0F;
            double dz = this.random.nextFloat() * 2.0F - 1.0F;
            this.level.addParticle(this.particleType, this.entity.getX() + dx * 0.5, this.entity.getY() + this.entity.getBbHeight() / 2.0, this.entity.getZ() + dz * 0.5, dx, 0.2, dz);
        }
        if (++this.age >= this.lifetime) remove();
    }
}

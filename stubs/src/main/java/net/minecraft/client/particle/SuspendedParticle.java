// Stand-in for Minecraft 1.21.1's SuspendedParticle: a particle that drifts (happy villager and the like).
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;

public class SuspendedParticle extends Particle {
    public SuspendedParticle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd) {
        super(level, x, y, z, xd, yd, zd);
    }

    @Override
    public ParticleRenderType getRenderType() {
        return ParticleRenderType.PARTICLE_SHEET_OPAQUE;
    }
}

// Stand-in for Minecraft 1.21.1's TerrainParticle: a block-break fragment.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;

public class TerrainParticle extends Particle {
    /**
     * Takes no block state, unlike Minecraft's.
     */
    public TerrainParticle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd) {
        super(level, x, y, z, xd, yd, zd);
    }

    @Override
    public ParticleRenderType getRenderType() {
        return ParticleRenderType.TERRAIN_SHEET;
    }
}

// Stand-in for Minecraft 1.21.1's ClientLevel: the client's entities and chunks.
package net.minecraft.client.multiplayer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.client.Minecraft;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.LevelChunk;

public class ClientLevel extends Level {
    private final List<Entity> entities = new CopyOnWriteArrayList<>();
    private final ClientChunkCache chunkSource;

    public ClientLevel(int viewDistance) {
        this.chunkSource = new ClientChunkCache(this, viewDistance);
    }

    public ClientChunkCache getChunkSource() {
        return this.chunkSource;
    }

    @Override
    public LevelChunk getChunk(int chunkX, int chunkZ) {
        return this.chunkSource.getChunk(chunkX, chunkZ);
    }

    public void addEntity(Entity entity) {
        this.entities.add(entity);
    }

    public void removeEntity(Entity entity) {
        this.entities.remove(entity);
    }

    public Iterable<Entity> entitiesForRendering() {
        return this.entities;
    }

    public int getEntityCount() {
        return this.entities.size();
    }

    public void tickEntities() {
        for (Entity entity : this.entities) entity.tick();
    }

    /**
     * Goes straight to the particle engine; vanilla passes through the level renderer, which may
     * drop the particle for camera distance or the particle setting.
     */
    public void addParticle(ParticleOptions options, double x, double y, double z, double xd, double yd, double zd) {
        Minecraft.getInstance().particleEngine.createParticle(options, x, y, z, xd, yd, zd);
    }
}

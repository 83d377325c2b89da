// Stand-in for Minecraft 1.21.1's ClientChunkCache: loaded chunks in a ring array around the view centre.
package net.minecraft.client.multiplayer;

import java.util.concurrent.atomic.AtomicReferenceArray;

import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.LevelChunk;

public class ClientChunkCache {
    volatile Storage storage;

    public ClientChunkCache(ClientLevel level, int viewDistance) {
        this.storage = new Storage(Math.max(2, viewDistance) + 3);
    }

    /**
     * A missing or out-of-range chunk gives null; vanilla's getChunk can return a shared empty
     * chunk instead when the caller requires one.
     */
    public LevelChunk getChunk(int x, int z) {
        Storage storage = this.storage;
        if (!storage.inRange(x, z)) return null;
        LevelChunk chunk = storage.chunks.get(storage.getIndex(x, z));
        return chunk != null && chunk.getPos().x() == x && chunk.getPos().z() == z ? chunk : null;
    }

    /** Stores a new empty chunk at these coordinates, as a chunk packet would; null outside the view range. */
    public LevelChunk loadChunk(int x, int z) {
        Storage storage = this.storage;
        if (!storage.inRange(x, z)) return null;
        LevelChunk chunk = new LevelChunk(new ChunkPos(x, z));
        storage.chunks.set(storage.getIndex(x, z), chunk);
        return chunk;
    }

    public final class Storage {
        final AtomicReferenceArray<LevelChunk> chunks;
        final int chunkRadius;
        private final int viewRange;
        volatile int viewCenterX;
        volatile int viewCenterZ;

        Storage(int chunkRadius) {
            this.chunkRadius = chunkRadius;
            this.viewRange = chunkRadius * 2 + 1;
            this.chunks = new AtomicReferenceArray<>(this.viewRange * this.viewRange);
        }

        int getIndex(int x, int z) {
            return Math.floorMod(z, this.viewRange) * this.viewRange + Math.floorMod(x, this.viewRange);
        }

        boolean inRange(int x, int z) {
            return Math.abs(x - this.viewCenterX) <= this.chunkRadius && Math.abs(z - this.viewCenterZ) <= this.chunkRadius;
        }
    }
}

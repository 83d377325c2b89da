/*
 * Reads the array of loaded chunks held by a client chunk cache storage object, as returned by
 * ClientChunkManagerAccessor.getChunks.
 */
package team.teampotato.ruok.mixin.minecraft.test;

import java.util.concurrent.atomic.AtomicReferenceArray;

import net.minecraft.client.multiplayer.ClientChunkCache;
import net.minecraft.world.level.chunk.LevelChunk;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(ClientChunkCache.Storage.class)
public interface ClientChunkMapAccessor {
    @Accessor("chunks")
    AtomicReferenceArray<LevelChunk> getChunks();
}

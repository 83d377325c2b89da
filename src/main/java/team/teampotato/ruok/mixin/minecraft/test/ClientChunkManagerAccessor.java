/*
 * Exposes the private storage object of the client chunk cache, which holds its loaded chunks.
 */
package team.teampotato.ruok.mixin.minecraft.test;

import net.minecraft.client.multiplayer.ClientChunkCache;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(ClientChunkCache.class)
public interface ClientChunkManagerAccessor {
    @Accessor("storage")
    ClientChunkCache.Storage getChunks();
}

/*
 * Collects the client's loaded chunks that hold block entities and caches them together with a
 * flat list of their block entities. Other code, such as BlockEntityUtil's visibility pass, reads
 * these caches without walking the chunk storage. refWorldChunk scans the storage off the main
 * thread and then stores both caches. The getters only return the last stored snapshots, so they
 * stay empty until a refresh has run.
 */
package team.teampotato.ruok.util.entity.block;

import com.google.common.collect.ImmutableList;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.atomic.AtomicReferenceArray;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientChunkCache;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.chunk.SectionRenderDispatcher;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.chunk.LevelChunk;

import org.jetbrains.annotations.NotNull;

import team.teampotato.ruok.mixin.minecraft.WorldRendererAccessor;
import team.teampotato.ruok.mixin.minecraft.test.ClientChunkManagerAccessor;
import team.teampotato.ruok.mixin.minecraft.test.ClientChunkMapAccessor;
import team.teampotato.ruok.util.TaskManager;

public class WorldChunkUtil {
    private static final AtomicReference<Minecraft> atomicClient = new AtomicReference<>(Minecraft.getInstance());
    private static volatile Set<LevelChunk> LOADED_CHUNK_CACHE = Collections.emptySet();
    private static volatile List<BlockEntity> BLOCK_ENTITIES = Collections.emptyList();

    public static List<LevelChunk> getLoadedChunks() {
        ClientLevel world = atomicClient.get().level;
        if (world == null) return List.of();
        ClientChunkCache manager = world.getChunkSource();
        ClientChunkCache.Storage map = ((ClientChunkManagerAccessor) manager).getChunks();
        // The client chunk storage is reached through accessors down to its backing array; null
        // slots and chunks with no block entities are left out.
        AtomicReferenceArray<LevelChunk> chunks = ((ClientChunkMapAccessor) (Object) map).getChunks();

        List<LevelChunk> list = new ArrayList<>();
        for (int i = 0; i < chunks.length(); i++) {
            LevelChunk chunk = chunks.get(i);
            if (chunk != null && !chunk.getBlockEntities().isEmpty()) {
                list.add(chunk);
            }
        }
        return list;
    }

    public static void refWorldChunk() {
        // The block entities are read on the main thread, which alone changes them, from the
        // chunks just found.
        TaskManager.runAsync(WorldChunkUtil::getLoadedChunks, (chunks) -> {
            // The chunk set must be stored first because getBlockEntities reads LOADED_CHUNK_CACHE
            // rather than taking the chunks as an argument.
            LOADED_CHUNK_CACHE = Set.copyOf(chunks);
            BLOCK_ENTITIES = List.copyOf(getBlockEntities());
        });
    }

    @NotNull
    public static List<BlockEntity> getBlockEntities() {
        Set<LevelChunk> chunks = LOADED_CHUNK_CACHE;
        Player player = atomicClient.get().player;
        // With no player the result is empty even when chunks are cached, so a refresh then clears
        // the block entity cache.
        if (player == null) return Collections.emptyList();

        List<BlockEntity> entities = new ArrayList<>();
        for (LevelChunk chunk : chunks) {
            // Each chunk's values are copied into a fresh list, so later changes to a chunk's map
            // don't alter the returned list.
            entities.addAll(chunk.getBlockEntities().values().stream().toList());
        }
        return entities;
    }

    public static List<BlockEntity> getRenderableBlockEntities() {
        LevelRenderer renderer = atomicClient.get().levelRenderer;
        if (renderer == null) return List.of();

        // Gathers block entities from the compiled data of the renderer's built sections, skipping
        // null lists; the Guava copy makes the result immutable.
        ObjectArrayList<SectionRenderDispatcher.RenderSection> chunks = ((WorldRendererAccessor) renderer).getBuiltChunks();
        List<BlockEntity> result = new ArrayList<>();

        for (SectionRenderDispatcher.RenderSection builtChunk : chunks) {
            List<BlockEntity> entities = builtChunk.getCompiled().getRenderableBlockEntities();
            if (entities != null) {
                if (!entities.isEmpty()) {
                    result.addAll(entities);
                }
            }
        }
        return ImmutableList.copyOf(result);
    }

    public static Component getDebugInfo() {
        // Reports the size of the last stored chunk set, not a fresh count.
        return Component.translatable("ruok.quality.world.debug", WorldChunkUtil.getLoadedChunkCache().size());
    }

    public static Set<LevelChunk> getLoadedChunkCache() {
        return LOADED_CHUNK_CACHE;
    }

    public static List<BlockEntity> getBlockEntitiesCache() {
        return BLOCK_ENTITIES;
    }
}

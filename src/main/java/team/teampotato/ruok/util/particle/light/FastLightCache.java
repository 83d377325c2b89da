/*
 * Caches packed light values per block position so repeated lookups at the same spot skip the
 * world query. get returns a stored value on a hit and refreshes its last-used tick; on a miss it
 * computes the value and stores it while fewer than MAX_TRACKED keys are tracked. tick advances a
 * shared counter, and every CLEAN_INTERVAL ticks it drops keys unused for more than EXPIRE_TICKS.
 * All state is static and shared by every caller. The key is only the position, so clear is what
 * resets everything.
 */
package team.teampotato.ruok.util.particle.light;

import it.unimi.dsi.fastutil.longs.Long2IntOpenHashMap;
import it.unimi.dsi.fastutil.longs.LongArrayList;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.block.state.BlockState;

public final class FastLightCache {
    private static final int MAX_TRACKED = 4096;
    private static final int EXPIRE_TICKS = 120;
    private static final int CLEAN_INTERVAL = 64;
    private static final Long2IntOpenHashMap CACHE = new Long2IntOpenHashMap(512);
    private static final Long2IntOpenHashMap LAST_USED = new Long2IntOpenHashMap(512);
    private static final LongArrayList TRACK = new LongArrayList(512);
    private static BlockAndTintGetter LAST_WORLD;
    private static int TICK;
    private static final BlockPos.MutableBlockPos TMP_POS = new BlockPos.MutableBlockPos();

    private FastLightCache() {}

    public static int get(
            BlockAndTintGetter world,
            BlockState state,
            BlockPos pos
    ) {
        LAST_WORLD = world;
        long key = pos.asLong();
        // Integer.MIN_VALUE marks a miss; computeLight never returns a negative value, so it
        // cannot clash with a real entry.
        int cached = CACHE.getOrDefault(key, Integer.MIN_VALUE);
        if (cached != Integer.MIN_VALUE) {
            LAST_USED.put(key, TICK);
            return cached;
        }
        int light = computeLight(state, world, pos);
        // Only tracked entries can expire, so past MAX_TRACKED the light is not cached.
        if (TRACK.size() < MAX_TRACKED) {
            CACHE.put(key, light);
            LAST_USED.put(key, TICK);
            TRACK.add(key);
        }
        return light;
    }

    public static void tick() {
        TICK++;
        // CLEAN_INTERVAL is a power of two, so the mask equals TICK % 64 and expiry runs at TICK
        // 64, 128, and so on.
        if ((TICK & (CLEAN_INTERVAL - 1)) == 0) {
            expireOld();
        }
    }

    private static void expireOld() {
        // At TICK 128 the threshold is 8, so a key last used at tick 7 is dropped and one used at
        // tick 8 stays.
        int threshold = TICK - EXPIRE_TICKS;
        // Walks backwards so removeLong's shifting of later elements never skips an unvisited key.
        for (int i = TRACK.size() - 1; i >= 0; i--) {
            long key = TRACK.getLong(i);
            int last = LAST_USED.getOrDefault(key, -1);
            if (last < threshold) {
                TRACK.removeLong(i);
                LAST_USED.remove(key);
                CACHE.remove(key);
            }
        }
    }

    public static void clear() {
        CACHE.clear();
        LAST_USED.clear();
        TRACK.clear();
        LAST_WORLD = null;
        TICK = 0;
    }

    private static int computeLight(
            BlockState state,
            BlockAndTintGetter world,
            BlockPos pos
    ) {
        if (state.emissiveRendering(world, pos)) {
            // Emissive blocks get the same packed value the formula below gives for sky 15 and
            // block 15.
            return 0xF000F0;
        }
        int block = Math.max(
                state.getLightEmission(),
                world.getBrightness(LightLayer.BLOCK, pos)
        );
        int sky = world.getBrightness(LightLayer.SKY, pos);
        // Sky light goes in bits 20 and up and block light in bits 4 and up; sky 15 with block 7
        // gives 0xF00070.
        return (sky << 20) | (block << 4);
    }
}

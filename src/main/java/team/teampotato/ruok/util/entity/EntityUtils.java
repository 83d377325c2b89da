/*
 * Decides which entities get rendered and measures what rendering them costs. refViewEntity takes
 * a limit from DynamicEntityBudget or from a fixed config value. DynamicEntityBudget is fed the
 * smoothed render time that Track adds up between beginFrame and updateSmoothed. getEntitiesInView
 * then builds a distance-sorted, capped, immutable list, publishes it through a volatile field,
 * and shouldCull queries that list. BossTags caches boss entity types for these filters, and
 * VisibleCull tests entities against the camera's view cone on a worker thread, passing results
 * back to the main thread for isCull to read.
 */
package team.teampotato.ruok.util.entity;

import com.google.common.collect.Lists;
import com.google.common.util.concurrent.AtomicDouble;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.ItemBlockRenderTypes;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.UnmodifiableView;

import team.teampotato.ruok.config.RuOK;
import team.teampotato.ruok.util.TaskManager;
import team.teampotato.ruok.util.hook.HookDispatcher;
import team.teampotato.ruok.util.render.CameraUtil;

public class EntityUtils {

    /**
     * Each refresh replaces this with a whole immutable list, so readers on other threads see
     * either the old list or the new one. It starts empty, so before the first refresh shouldCull
     * reports every entity as culled.
     */
    private static volatile List<Entity> entities = Collections.emptyList();
    private static volatile Set<Entity> entitySet = Collections.emptySet();
    /**
     * Nanoseconds spent in the most recent completed getEntitiesInView call, shown by
     * getDebugInfo.
     */
    private static final AtomicLong EXECUTION_TIME = new AtomicLong();

    public static Set<Entity> getVisibleEntitySet() {
        // Copies into a new HashSet on every call, giving callers constant-time lookups and a set
        // they may change, at the cost of one copy per call.
        return new HashSet<>(entities);
    }

    @NotNull
    public static @UnmodifiableView List<Entity> getVisibleEntities() {
        return entities;
    }

    /** 动态 entities 预算算法
     *  根据平滑后的渲染耗时，逐帧增减可渲染实体数量上限。
     */
    public static final class DynamicEntityBudget {
        /**
         * The budget is kept as a double between these bounds, so changes smaller than one entity
         * add up over calls instead of being lost to rounding.
         */
        private static final int MAX_ENTITY_COUNT = 1024;
        private static final int MIN_ENTITY_COUNT = 128;
        // 目标渲染时间（2ms）
        private static final double TARGET_MS = 2.0;
        // 容忍阈值（8ms，渲染时间低于此值时缓慢增长）
        private static final double TOLERANCE_MS = 8.0;
        // 增长/下降速度
        private static final double RAMP_SPEED = 0.4;
        // 当前缓冲预算（支持小数，便于精细调整）
        private static double currentBudget = MAX_ENTITY_COUNT;
       // 平滑后的渲染时间（毫秒）
        private static double smoothedLatencyMs = 16.0;
        /**
         * 根据测量到的渲染耗时更新缓冲预算并返回当前预算（更新后）。
         * 当平滑渲染耗时高于 TOLERANCE_MS 时，快速减少缓冲；
         * 否则缓慢增加缓冲。
         */
        public static int updateBudget(double renderLatencyMs) {
            // 平滑延迟
            smoothedLatencyMs = smoothedLatencyMs * 0.9 + renderLatencyMs * 0.1;

            // 动态调整预算
            if (smoothedLatencyMs > TOLERANCE_MS) {
                // Above the tolerance, the cut grows with the distance from the 2 ms target. From
                // the initial 16 ms, a 2 ms sample smooths to 14.6 ms and removes (14.6 - 2) * 0.4
                // = 5.04, so 1024 becomes 1018.96.
                currentBudget -= (smoothedLatencyMs - TARGET_MS) * RAMP_SPEED;
            } else {
                // Below the tolerance the change is (2 - smoothed) * 0.2, which is positive only
                // under 2 ms. At 1 ms it adds 0.2 per call, but at 5 ms it subtracts 0.6, so
                // between the target and the tolerance the budget still shrinks, only more slowly.
                currentBudget += (TARGET_MS - smoothedLatencyMs) * (RAMP_SPEED * 0.5);
            }

            // 范围限制
            currentBudget = Mth.clamp(currentBudget, MIN_ENTITY_COUNT, MAX_ENTITY_COUNT);

            // Truncating after the clamp keeps the result between 128 and 1024; 1018.96 returns
            // 1018.
            return (int) currentBudget;
        }

        /** 获取当前缓冲预算。 */
        public static int getCurrentBudget() {
            return (int) currentBudget;
        }

        /** 获取平滑后的渲染时间（毫秒） */
        public static double getSmoothedLatency() {
            // Starts at 16 ms, so even with zero measured time it takes seven calls (16 * 0.9^7 ≈
            // 7.65) to drop below the 8 ms tolerance, and the budget falls until then.
            return smoothedLatencyMs;
        }
    }

    public static void refViewEntity() {
        Minecraft client = Minecraft.getInstance();
        // A paused game or a missing level leaves the previous list in place rather than clearing
        // it.
        if (client.isPaused() || client.level == null) return;
        double renderMs = Track.getSmoothedTotalMs();
        // updateBudget runs only when the dynamic budget is enabled, so its smoothing moves once
        // per refresh and freezes while the fixed MaxEntityEntities limit is used.
        int dynamicLimit = RuOK.get().DynamicEntityBudget
                ? DynamicEntityBudget.updateBudget(renderMs)
                : RuOK.get().MaxEntityEntities;

        entities = getEntitiesInView(RuOK.get().EntityDistance, dynamicLimit);
    }

     /*
      * 获取距离范围内需要渲染的实体列表（按距离排序并受数量上限限制）。
      * 此处同时处理白名单 (whitelist)、黑名单 (blacklist)、BOSS 与近距离实体，
      * 以确保在早期就能保留/排除正确的实体。
      */
    public static List<Entity> getEntitiesInView(double maxDistance, int maxEntities) {
        long start = System.nanoTime();
        Minecraft client = Minecraft.getInstance();
        Camera camera = client.gameRenderer.getMainCamera();
        // A missing camera or level gives an empty list, and this early return leaves
        // EXECUTION_TIME at its previous value.
        if (camera == null || client.level == null) return Collections.emptyList();
        double maxDistSq = maxDistance * maxDistance;
        // Both bounds are squared to compare with squared distances, which are measured from the
        // player, not from the camera.
        final double minDistSq = RuOK.get().MinDistance * RuOK.get().MinDistance;
        List<Entity> important = new ArrayList<>(128);
        List<Entity> normal = new ArrayList<>(1024);
        for (Entity e : client.level.entitiesForRendering()) {
            double distSq = e.distanceToSqr(client.player);
            // Important entities are the player, cached bosses, whitelisted types and anything
            // within MinDistance. They are kept regardless of EntityDistance and the blacklist,
            // and the cap below never drops them.
            if (e == client.player || BossTags.isCachedBoss(e) || EntityCullRender.isWhitelisted(e) || distSq <= minDistSq) {
                important.add(e);
                continue;
            }
            // Every other entity must be within EntityDistance and not blacklisted.
            if (distSq <= maxDistSq && !EntityCullRender.isBlacklisted(e)) {
                normal.add(e);
            }
        }
        // Sorting nearest first makes the cap below drop the farthest entities.
        normal.sort(Comparator.comparingDouble(e -> e.distanceToSqr(client.player)));
        if (normal.size() + important.size() > maxEntities) {
            // The cap counts both lists. With maxEntities 128 and 10 important entities, the 118
            // nearest normal ones stay. With 150 important entities, Math.max leaves no normal
            // ones, and the result still holds all 150.
            normal = normal.subList(0, Math.max(0, maxEntities - important.size()));
        }
        List<Entity> out = new ArrayList<>(important.size() + normal.size());
        // Important entities come first, followed by normal ones in distance order.
        out.addAll(important);
        out.addAll(normal);
        EXECUTION_TIME.set(System.nanoTime() - start);
        // The result is immutable, so the worker in asyncPrecomputeRealtimeCull can iterate it
        // while the main thread publishes newer lists.
        return List.copyOf(out);
    }

    private static boolean isSoftVisible(Vec3 camPos, Vec3 camLook, Entity e, double fovDeg, double padDeg, double aabbPad) {
        Vec3 center = e.getBoundingBox().getCenter();
        Vec3 toEntity = center.subtract(camPos);
        double dist = toEntity.length();
        // With the entity's centre practically at the camera there is no meaningful direction to
        // normalize, so it counts as visible.
        if (dist < 1e-3) return true;
        // Padding grows with distance up to a cap. At 100 blocks the angle pad gains 4 degrees (6
        // + 4 = 10 with the default) and the box inflation gains 2 blocks, its maximum.
        double dynamicPad = padDeg + Mth.clamp(dist * 0.04, 0.0, 6.0);
        double dynamicAabb = aabbPad + Mth.clamp(dist * 0.02, 0.0, 2.0);
        double half = Math.toRadians((fovDeg + dynamicPad) * 0.5);
        // Angles are compared through cosines: a direction inside the half-cone has a dot product
        // with the look vector of at least this value. For example, a 70-degree fov plus 10
        // degrees of padding gives a 40-degree half-angle and a threshold near 0.766.
        double cosThreshold = Math.cos(half);
        Vec3 v = toEntity.normalize();
        double dot = camLook.dot(v);
        double fadeZone = Math.cos(Math.toRadians(3.0));
        if (dot >= cosThreshold) return true;
        // Multiplying by cos 3 degrees lowers the threshold slightly, so centres just outside the
        // padded cone are also accepted.
        if (dot >= cosThreshold * fadeZone) return true;
        // If the centre fails, it is enough for any of the eight corners of the inflated box to
        // fall inside the cone, so a large entity whose centre is off screen but whose edge is on
        // screen is kept.
        AABB box = e.getBoundingBox().inflate(dynamicAabb);
        double[] xs = {box.minX, box.maxX};
        double[] ys = {box.minY, box.maxY};
        double[] zs = {box.minZ, box.maxZ};
        for (double x : xs)
            for (double y : ys)
                for (double z : zs) {
                    Vec3 corner = new Vec3(x, y, z);
                    Vec3 dir = corner.subtract(camPos).normalize();
                    if (camLook.dot(dir) >= cosThreshold)
                        return true;
                }
        return false;
    }

    private static boolean isFastVisible(Vec3 camPos, Vec3 camLook, Entity e, double fovDeg, double padDeg) {
        // Only the box centre is tested, with fixed padding, so a large entity that is partly in
        // view can be rejected.
        double half = Math.toRadians((fovDeg + padDeg) * 0.5);
        double cosThreshold = Math.cos(half);
        Vec3 v = e.getBoundingBox().getCenter().subtract(camPos);
        double len = v.length();
        if (len < 1e-6) return true;
        // Dividing by the length already computed normalizes without a second square root; the
        // near-zero check above keeps this from dividing by zero.
        v = v.scale(1.0 / len);
        return camLook.dot(v) >= cosThreshold;
    }

    /*
     * 判断实体是否应被视为被裁剪（不可见）。
     * 逻辑简单：检查实体是否在当前缓存的可见实体集合中（entities）
     */
    public static boolean shouldCull(Entity entity) {
        // Anything not in the list from the last refViewEntity counts as culled, including
        // entities that appeared since then. contains walks the list, so its cost grows with the
        // list's size.
        return !getVisibleEntities().contains(entity);
    }

    /** 返回包含实体统计与执行时间的调试组件。 */
    @Contract(" -> new")
    public static @NotNull Component getDebugInfo() {
        Minecraft mc = Minecraft.getInstance();
        // The arguments are, in order: total entity count, visible count, their difference, and
        // the last list-building time in milliseconds.
        return Component.translatable("ruok.quality.entity.cull.debug",
                (mc.level != null ? mc.level.getEntityCount() : 0),
                getVisibleEntities().size(),
                (mc.level != null ? mc.level.getEntityCount() - getVisibleEntities().size() : 0),
                (EXECUTION_TIME.get() / 1_000_000.0) + " ms" 
        );
    }

    /** 返回显示当前渲染时间的调试组件（包含缓冲预算）。 */
    public static Component getRenderTime() {
        double ms = Track.getSmoothedTotalMs();
        // Rounds to two decimals, so 3.14159 becomes 3.14.
        double rounded = Math.round(ms * 100.0) / 100.0;
        // Reads the budget without updating it, so it shows the last dynamic value, which stops
        // changing while the fixed limit is in use.
        int limit = DynamicEntityBudget.getCurrentBudget();
        return Component.translatable(
                "ruok.quality.entity.render.time.debug",
                rounded,
                limit
        );
    }

    public static final class BossTags {
        public static final TagKey<EntityType<?>> VANILLA = of("minecraft:bosses");
        public static final TagKey<EntityType<?>> FORGE = of("forge:bosses");
        public static final TagKey<EntityType<?>> COMMON = of("c:bosses");

        /**
         * Filled at most once; until then isCachedBoss returns false for every entity.
         */
        private static final Set<EntityType<?>> BOSS_CACHE = new HashSet<>();
        private static boolean initialized = false;

        static {
            // The hook is registered when BossTags first loads, so the cache is built on a later
            // tick, after whichever use triggered the loading.
            HookDispatcher.register(HookDispatcher.HookType.TICK, BossTags::initBossCache);
        }

        private static TagKey<EntityType<?>> of(String id) {
            return TagKey.create(Registries.ENTITY_TYPE, ResourceLocation.parse(id));
        }
        
        private static void initBossCache() {
            // The flag makes every later tick do nothing, so tag changes after the first fill are
            // not picked up.
            if (initialized) return;
            BuiltInRegistries.ENTITY_TYPE.forEach(type -> {
                // A type counts as a boss if any of the three bosses tags contains it.
                if (type.is(VANILLA) || type.is(FORGE) || type.is(COMMON)) {
                    BOSS_CACHE.add(type);
                }
            });
            initialized = true;
        }
        
        public static boolean isCachedBoss(Entity entity) {
            return BOSS_CACHE.contains(entity.getType());
        }
    }

    public static class Track {
        /**
         * Each thread keeps its own start time, so it pairs its own start and end calls; 0 means
         * no start is pending.
         */
        private static final ThreadLocal<Long> ENTITY_START = ThreadLocal.withInitial(() -> 0L);
        private static final AtomicLong totalRenderNs = new AtomicLong(0);
        private static final AtomicLong entityCount = new AtomicLong(0);
        private static final AtomicLong lastEntityNs = new AtomicLong(0);
        private static final AtomicDouble smoothedTotalMs = new AtomicDouble();
        // 平滑系数（越小越平滑）
        private static final double SMOOTH_ALPHA = 0.12;

        /**
         * Resets the per-frame totals; whatever builds up before the next call is what
         * updateSmoothed reads.
         */
        public static void beginFrame() {
            totalRenderNs.set(0);
            entityCount.set(0);
            lastEntityNs.set(0);
        }

        public static void startEntityRender() {
            ENTITY_START.set(System.nanoTime());
        }

        public static void endEntityRender() {
            long start = ENTITY_START.get();
            // An end without a matching start leaves the totals untouched.
            if (start <= 0) {
                // remove resets this thread's value to 0, so a second end for the same start is
                // ignored as well.
                ENTITY_START.remove();
                return;
            }
            long d = System.nanoTime() - start;
            lastEntityNs.set(d);
            // The atomic counters let end calls from any thread add to one shared frame total.
            totalRenderNs.addAndGet(d);
            entityCount.incrementAndGet();
            ENTITY_START.remove();
        }

        public static long getTotalRenderNs() {
            return totalRenderNs.get();
        }

        public static double getTotalRenderMs() {
            return totalRenderNs.get() / 1_000_000.0;
        }

        public static long getEntityCount() {
            return entityCount.get();
        }

        public static double getLastEntityMs() {
            return lastEntityNs.get() / 1_000_000.0;
        }
        // 每帧主线程调用更新平滑值
        public static void updateSmoothed() {
            double ms = getTotalRenderMs();
            // Exponential smoothing with weight 0.12: starting from 10 ms, a 20 ms frame gives 10
            // * 0.88 + 20 * 0.12 = 11.2 ms. The smoothed value starts at 0.
            smoothedTotalMs.set(smoothedTotalMs.get() * (1.0 - SMOOTH_ALPHA) + ms * SMOOTH_ALPHA);
        }

        public static double getSmoothedTotalMs() {
            return smoothedTotalMs.get();
        }
    }

    public static final class VisibleCull {
        /**
         * Keyed by entity id, with true meaning cull; the main thread replaces it as a whole each
         * time an async pass finishes.
         */
        private static final Map<Integer, Boolean> ASYNC_CULL_CACHE = new ConcurrentHashMap<>();
        /**
         * Keeps each entity's last result seen by isCull, used when the current cache has no entry
         * for that entity.
         */
        private static final Map<Integer, Boolean> LAST_FRAME_CACHE = new ConcurrentHashMap<>();
        private static final Minecraft client = Minecraft.getInstance();

        public static Map<Integer, Boolean> getAsyncCullCache() {
            return ASYNC_CULL_CACHE;
        }

        /**
         * Casts a ray from the camera to the centre of the entity's box against block collision
         * shapes, ignoring fluids.
         */
        public static boolean isEntityOccluded(Entity e, Camera cam) {
            if (client.player == null || client.level == null) return false;
            Vec3 start = cam.getPosition();
            Vec3 end = e.getBoundingBox().getCenter();
            BlockHitResult hit = client.level.clip(
                    new ClipContext(start, end, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, client.player));
            if (hit == null || hit.getType() != HitResult.Type.BLOCK) return false;
            double hitDist = hit.getLocation().distanceToSqr(start);
            double entityDist = end.distanceToSqr(start);
            // The block must be hit clearly before the entity's centre; the 0.01 margin on squared
            // distance stops a hit right at the entity from counting.
            if (hitDist < entityDist - 1e-2) {
                BlockPos hitPos = hit.getBlockPos();
                BlockState state = client.level.getBlockState(hitPos);
                // Only solid-layer blocks whose colour is neither absent nor pale count as
                // occluding; cutout and translucent blocks never hide an entity.
                if (ItemBlockRenderTypes.getChunkRenderType(state) != RenderType.solid()) return false;
                if (isTransparentOrSpecial(state.getBlock())) return false;
                return true;
            }
            return false;
        }

        private static boolean isTransparentOrSpecial(Block block) {
            MapColor mapColor = block.defaultMapColor();
            if (mapColor == MapColor.NONE) return true;
            int rgb = mapColor.col;
            int r = (rgb >> 16) & 0xFF;
            int g = (rgb >> 8) & 0xFF;
            int b = rgb & 0xFF;
            // This averages the three channels on a 0..1 scale. A colour with each channel at 230
            // gives about 0.90, which is above 0.85, so that block is treated as see-through.
            float brightness = (r + g + b) / 3f / 255f;
            return brightness > 0.85f;
        }

        public static boolean isCull(Entity e) {
            Boolean curr = ASYNC_CULL_CACHE.get(e.getId());
            Boolean last = LAST_FRAME_CACHE.get(e.getId());
            // With no fresh result the previous one is reused, and an entity that was never
            // computed is not culled.
            if (curr == null) return last != null && last;
            LAST_FRAME_CACHE.put(e.getId(), curr); // 用于下帧补帧
            return curr;
        }
        
        public static void asyncPrecomputeRealtimeCull() {
            if (client.level == null) {
                return;
            }

            // SoftCull chooses the input: every rendered entity, copied on the main thread, or the
            // immutable visible list.
            Iterator<Entity> snapshot = RuOK.get().SoftCull
                    ? Lists.newArrayList(client.level.entitiesForRendering()).iterator() // 主线程复制，工作线程不读活动列表
                    : EntityUtils.getVisibleEntities().iterator();

            // The iterator is created before the task starts, so the worker sees the entities as
            // they were at this call.
            TaskManager.runAsync(() -> {
                var resultMap = new HashMap<Integer, Boolean>();
                Camera camera = client.gameRenderer.getMainCamera();
                if (camera == null) {
                    return;
                }

                while (snapshot.hasNext()) {
                    Entity e = snapshot.next();
                    boolean res = computeCullResult(e);
                    resultMap.put(e.getId(), res);
                }

                // Results return to the main thread, where clear and putAll run back to back, so
                // main-thread readers see one complete pass; entities missing from it fall back to
                // LAST_FRAME_CACHE in isCull.
                TaskManager.runOnMainThread(() -> {
                    ASYNC_CULL_CACHE.clear();
                    ASYNC_CULL_CACHE.putAll(resultMap);
                });
            });
        }

        private static boolean computeCullResult(Entity e) {
            var client = Minecraft.getInstance();
            var camera = client.gameRenderer.getMainCamera();
            if (camera == null) return false;

            // Exempt entities are never culled, and this is checked before any distance work.
            if (e == client.player || BossTags.isCachedBoss(e) || EntityCullRender.isWhitelisted(e)) return false;

            double distSq = e.distanceToSqr(client.player);
            double minDist = RuOK.get().MinDistance;
            double maxDist = RuOK.get().EntityDistance;

            // An entity within MinDistance is always kept and one beyond EntityDistance is always
            // culled; only entities in the band between them get the view-cone test.
            if (distSq < minDist * minDist) return false;
            if (distSq > maxDist * maxDist) return true;

            Vec3 camPos = camera.getPosition();
            Vec3 camLook = CameraUtil.getCameraLookVector();

            double fovDeg = CameraUtil.getSafeCullFov();
            double padDeg = 6.0;   // 角度预留
            double aabbPad = 0.5;  // 包围盒扩展

            // Soft mode widens its padding with distance and checks box corners, while fast mode
            // checks only the centre.
            if (RuOK.get().SoftCull) {
                return !isSoftVisible(camPos, camLook, e, fovDeg, padDeg, aabbPad);
            } else {
                return !isFastVisible(camPos, camLook, e, fovDeg, padDeg);
            }
        }
    }
}

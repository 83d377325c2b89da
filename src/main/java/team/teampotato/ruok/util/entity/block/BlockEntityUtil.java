/*
 * Picks which block entities to keep on each refresh and tests whether boxes fall inside a widened
 * view cone. refBlockEntityListAsync runs computeVisibleBlockEntities through TaskManager.runAsync
 * over WorldChunkUtil's block entity cache. That pass filters by the config's black and white type
 * sets, distance and a count cap, then hands the timing and immutable copies to the main thread,
 * where the getters read them. VisibleCull tests boxes against camera data that updatePerFrame
 * caches, so isVisible sees the values from the last update.
 */
package team.teampotato.ruok.util.entity.block;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.UnmodifiableView;
import org.joml.Matrix4f;

import team.teampotato.ruok.config.RuOK;
import team.teampotato.ruok.mixin.minecraft.WorldRendererAccessor;
import team.teampotato.ruok.mixin.minecraft.test.BlockEntityRendererFactoriesMixin;
import team.teampotato.ruok.util.TaskManager;
import team.teampotato.ruok.util.render.CameraUtil;
import team.teampotato.ruok.util.render.DirectionUtil;

public class BlockEntityUtil {

    private static final AtomicReference<Minecraft> atomicClient = new AtomicReference<>(Minecraft.getInstance());
    /**
     * Both fields are only ever replaced whole, never edited in place, so a reader sees either the
     * old or the new snapshot. The set holds the same elements as the list.
     */
    private static volatile List<BlockEntity> VISIBLE_BLOCK_ENTITIES = Collections.emptyList();
    private static volatile Set<BlockEntity> VISIBLE_BLOCK_ENTITIES_SET = Collections.emptySet();
    /**
     * Wall time of the last computeVisibleBlockEntities run in nanoseconds, measured on the worker
     * and stored together with the results.
     */
    private static final AtomicLong EXECUTION_TIME_NS = new AtomicLong();

    /**
     * Get the list of block entities that were computed as visible.
     * <p>
     * Note: this method returns an immutable snapshot; do not modify it.
     */
    @NotNull
    public static @UnmodifiableView List<BlockEntity> getVisibleBlockEntitiesList() {
        return VISIBLE_BLOCK_ENTITIES;
    }

    /**
     * Set view of the visible block entities for fast contains checks.
     */
    @NotNull
    public static @UnmodifiableView Set<BlockEntity> getVisibleBlockEntitiesSet() {
        return VISIBLE_BLOCK_ENTITIES_SET;
    }

    public static void refBlockEntityListAsync() {
        TaskManager.runAsync(() -> {
            long start = System.nanoTime();
            List<BlockEntity> visible = computeVisibleBlockEntities();
            long end = System.nanoTime();
            // The timing and both snapshots are written inside one main-thread task, so code on
            // that thread never sees the list and set out of step.
            TaskManager.runOnMainThread(() -> {
                EXECUTION_TIME_NS.set(end - start);
                VISIBLE_BLOCK_ENTITIES = List.copyOf(visible);
                VISIBLE_BLOCK_ENTITIES_SET = Set.copyOf(visible);
            });
        });
    }

    public static List<BlockEntity> computeVisibleBlockEntities() {
        // Returns an empty list when there is no player or camera. Whitelisted types are left out
        // entirely and blacklisted ones skip the distance test. Everything else must lie within
        // BlockEntityDistance of the camera, squared once, so a distance of 64 compares against
        // 4096.
        Minecraft client = atomicClient.get();
        Player player = client.player;
        Camera camera = client.gameRenderer.getMainCamera();
        if (player == null || camera == null) return List.of();
        Vec3 playerPos = player.position();
        Vec3 camPos = camera.getPosition();
        double maxDistSq = Math.pow(RuOK.get().BlockEntityDistance, 2);
        int maxCount = RuOK.get().MaxBlockEntityCount;
        // Max-heap on camera distance: the head is the farthest entry, so polling whenever the
        // size exceeds maxCount keeps the nearest maxCount. With maxCount 2 and squared distances
        // 9, 4 and then 16, the third add makes the size 3 and poll drops the 16. A maxCount of 0
        // or less leaves the heap empty.
        PriorityQueue<BlockEntity> heap = new PriorityQueue<>(
                Comparator.comparingDouble((BlockEntity be) -> -be.getBlockPos().distToCenterSqr(camPos))
        );
        for (BlockEntity be : WorldChunkUtil.getBlockEntitiesCache()) {
            if (BlockCulling.isWhite(be)) continue;
            double distSq = be.getBlockPos().distToCenterSqr(camPos);
            if (BlockCulling.isBlack(be)) {
                heap.add(be);
                if (heap.size() > maxCount) heap.poll();
                continue;
            }
            if (distSq > maxDistSq) continue;
            heap.add(be);
            if (heap.size() > maxCount) heap.poll();
        }
        // The heap is only partly ordered, so the kept entries are re-sorted nearest first, this
        // time by distance to the player rather than to the camera.
        return heap.stream()
                .sorted(Comparator.comparingDouble(be -> be.getBlockPos().distToCenterSqr(playerPos)))
                .toList();
    }

    public static String getExecutionTimeMs() {
        // Dividing by a million turns 1,500,000 ns into "1.50 ms"; String.format uses the default
        // locale, which decides the decimal separator.
        double ms = EXECUTION_TIME_NS.get() / 1_000_000.0;
        return String.format("%.2f ms", ms);
    }

    private static Map<BlockEntityType<?>, BlockEntityRendererProvider<?>> getFactories() {
        return BlockEntityRendererFactoriesMixin.getFactories();
    }

    public static final class VisibleCull {
        // 缓存每帧视锥（本地副本，避免直接复用 renderer 内部对象）
        private static volatile Frustum frustum = null;
        // 相机数据缓存
        private static volatile Vec3 cachedCamPos = Vec3.ZERO;
        private static volatile Vec3 cachedCamLook = new Vec3(0, 0, 1);
        private static volatile double cachedFovDeg = 70;
        private static volatile double cachedPitchRad = 0;
        private static volatile Matrix4f modelView = null;
        private static volatile Matrix4f projection = null;

        /**
         * 判断方块实体中心是否位于相机朝向的前半空间
         */
        public static boolean isVisibleToCamera(BlockEntity be, Camera camera) {
            Vec3 camPos = camera.getPosition();
            Vec3 camDir = DirectionUtil.getCameraFacingVector(camera);
            Vec3 toBlock = Vec3.atCenterOf(be.getBlockPos()).subtract(camPos).normalize();
            // A dot product of zero or more means the block centre is at most 90 degrees off the
            // facing vector, so blocks level with the camera plane count as visible.
            double dot = camDir.dot(toBlock);
            return dot >= 0;
        }

        /**
         * 每帧调用，更新视锥剔除所需的变换矩阵与缓存。
         */
        public static void updatePerFrame(LevelRenderer worldRenderer, Camera camera) {
            if (worldRenderer == null || camera == null) return;
            // 更新视锥（尝试创建本地副本）
            Frustum src = ((WorldRendererAccessor) worldRenderer).getFrustum();
            // When the accessor gives no frustum, the copy from an earlier frame stays in place.
            if (src != null) {
                frustum = new Frustum(src);
            }
            // 缓存矩阵与相机数据
            modelView = RenderSystem.getModelViewMatrix();
            projection = RenderSystem.getProjectionMatrix();
            cachedCamPos = camera.getPosition();
            cachedCamLook = CameraUtil.getCameraLookVector();
            cachedFovDeg = CameraUtil.getFastCullFov();
            cachedPitchRad = Math.toRadians(camera.getXRot());
        }

        /**
         * 执行可见性剔除检测：
         * 比较 AABB 中心及扩展后 8 个顶点与相机方向的夹角（支持角度容差）
         */
        public static boolean isVisible(AABB box) {
            return softVisibleCheck(box);
        }

        // 平滑可见性检测：基于相机数据的视角/距离判断
        private static boolean softVisibleCheck(AABB box) {
            Vec3 camPos = cachedCamPos;
            Vec3 camLook = cachedCamLook;
            double fovDeg = cachedFovDeg;
            // 软裁剪参数
            double padDeg = 6.0; // 基础视场扩展（度）
            double aabbPad = 0.5;    // AABB inflate amount (blocks)

            // 计算实体中心
            Vec3 center = new Vec3((box.minX + box.maxX) * 0.5, (box.minY + box.maxY) * 0.5, (box.minZ + box.maxZ) * 0.5);
            Vec3 toEntity = center.subtract(camPos);
            double dist = toEntity.length();
            // A centre within a thousandth of a block of the camera counts as visible, which also
            // avoids normalizing a near-zero vector.
            if (dist < 1e-3) return true;
            // 根据距离动态扩大 padDeg（远处更宽容，上限为 5 度），避免远处误裁剪
            double dynamicPad = padDeg + Mth.clamp(dist * 0.03, 0, 5.0);
            // With a 70 degree fov at distance 100, dynamicPad is 6 + 3 = 9, so the half angle is
            // 39.5 degrees and cosThreshold is about 0.772.
            double half = Math.toRadians((fovDeg + dynamicPad) * 0.5);
            double cosThreshold = Math.cos(half);

            // 根据俯仰角缩放视线的水平分量
            double pitchFactor = Mth.clamp(1.0 - Math.abs(Math.sin(cachedPitchRad)) * 0.5, 0.5, 1.0);
            // At pitch 0 the look vector is unchanged; looking straight up or down halves its
            // horizontal part before normalizing, which tilts it further toward the vertical.
            Vec3 adjustedLook = new Vec3(camLook.x * pitchFactor, camLook.y, camLook.z * pitchFactor).normalize();

            // check center first (soft)
            Vec3 dir = toEntity.normalize();
            double dot = adjustedLook.dot(dir);

            // 根据距离做额外收紧：更远时略微收紧 cos 阈值（更容易被裁掉），近处略宽容
            double distanceFactor = Mth.clamp(1.0 - dist * 0.005, 0.25, 1.0); // 随距离变小到 0.25
            // Center Boost 增强，使视线正前方的方块更不容易被裁
            double centerBoost = Math.pow(Math.max(0.0, dot), 2.0) * distanceFactor;
            // The boost grows with the dot itself. At distance 100, distanceFactor is 0.5, so a
            // dot of 0.75 gives a centerBoost of 0.28, and the threshold drops from 0.772 to about
            // 0.721, letting that centre pass.
            double dynamicCosThreshold = cosThreshold - 0.18 * centerBoost;
            if (dot >= dynamicCosThreshold) return true;

            // 置于视线下方或上方的实体：抬升容差（高度差越大容差越高）
            double dy = Math.abs(center.y - camPos.y);
            // Reaches its 1.6 block cap at a height difference of about 27 blocks.
            double heightBoost = Mth.clamp(dy * 0.06, 0.0, 1.6);

            // perform expanded AABB corner checks (box inflated)
            AABB expanded = box.inflate(aabbPad + dist * 0.02, aabbPad + heightBoost, aabbPad + dist * 0.02);
            double[] xs = new double[]{expanded.minX, expanded.maxX};
            double[] ys = new double[]{expanded.minY, expanded.maxY};
            double[] zs = new double[]{expanded.minZ, expanded.maxZ};
            for (double x : xs) for (double y : ys) for (double z : zs) {
                Vec3 corner = new Vec3(x, y, z);
                Vec3 dir2 = corner.subtract(camPos).normalize();
                double cornerDot = adjustedLook.dot(dir2);
                if (cornerDot >= dynamicCosThreshold) return true;
            }
            return false;
        }

        @Contract(" -> new")
        public static @NotNull Component getDebugInfo() {
            // Arguments are the last run time, the size of the current visible snapshot and the
            // size of the cached block entity list it was picked from.
            return Component.translatable("ruok.quality.block.entity.cull.debug",
                    BlockEntityUtil.getExecutionTimeMs(), BlockEntityUtil.VISIBLE_BLOCK_ENTITIES.size(), WorldChunkUtil.getBlockEntitiesCache().size()
            );
        }
    }
}

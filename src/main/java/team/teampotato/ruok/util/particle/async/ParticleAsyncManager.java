/*
 * Ticks particles and emitters away from the main thread and keeps the results in a double buffer.
 * Callers queue new particles and emitters. Each tickAsync call, unless a run is already going,
 * snapshots the render buffer plus the pending particles, splits them into batches ticked in
 * parallel on a dedicated ForkJoinPool, and then ticks the emitters one by one on the thread that
 * completes the batches. The surviving particles are grouped by render type and swapped into the
 * render buffer on the main thread, where the running flag is cleared. Particles that throw are
 * handed to a queue that the main thread ticks once and then drops.
 */
package team.teampotato.ruok.util.particle.async;

import com.google.common.collect.EvictingQueue;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.ForkJoinWorkerThread;
import java.util.concurrent.atomic.AtomicBoolean;

import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SuspendedParticle;
import net.minecraft.client.particle.TrackingEmitter;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.NotNull;

import team.teampotato.ruok.RuOKMod;
import team.teampotato.ruok.config.RuOK;
import team.teampotato.ruok.util.TaskManager;

/* ---------------- 安全引擎 ---------------- */

public final class ParticleAsyncManager {

    /* 双缓冲渲染 */
    private static final Map<ParticleRenderType, Queue<Particle>> renderBuffer = new ConcurrentHashMap<>();

    /* 新粒子/emitter 入口 */
    public static final ConcurrentLinkedQueue<TrackingEmitter> emitters = new ConcurrentLinkedQueue<>();
    /**
     * Guarded by synchronizing on the list itself. Both the add and the snapshot-and-clear path
     * lock it.
     */
    private static final List<Particle> newParticles = new ArrayList<>();
    /**
     * Set to true by batch tasks while they run; it is false on every other thread.
     */
    private static final ThreadLocal<Boolean> PAM_THREAD = ThreadLocal.withInitial(() -> false);

    /* 专用 ForkJoinPool */
    private static final ForkJoinPool pool = new ForkJoinPool(
            Math.max(2, Runtime.getRuntime().availableProcessors()),
            pool -> {
                ForkJoinWorkerThread t = ForkJoinPool.defaultForkJoinWorkerThreadFactory.newThread(pool);
                // The "RuOK-PAM-" prefix is what lets isPAMThread recognise pool threads even
                // outside a batch task.
                t.setName("RuOK-PAM-" + t.getPoolIndex());
                return t;
            },
            null, false);

    /* 状态 */
    private static final AtomicBoolean running = new AtomicBoolean(false);
    /**
     * Counts clear() calls, so a run that was going when the buffers were cleared hands nothing
     * back. Main thread only.
     */
    private static int generation;

    /* 动态批量 */
    private static volatile int batchSize = 2000;
    private static final int MIN_BATCH = 500;
    /**
     * batchSize moves in steps of 200 starting from 2000, so it stays between 400 and 5000. At 600
     * the size is still above 500, which allows one more step down.
     */
    private static final int MAX_BATCH = 5000;

    /* --------------- 安全主 tick --------------- */
    public static void tickAsync() {
        // compareAndSet lets only one run be in flight. A call made during a run does nothing.
        if (!running.compareAndSet(false, true)) return; // 已在运行
        // Captured now and compared at swap time, so a clear made during the run discards that
        // run's result.
        int runGeneration = generation;

        // 快照旧粒子
        Map<ParticleRenderType, List<Particle>> snapshot = new HashMap<>();
        for (Map.Entry<ParticleRenderType, Queue<Particle>> e : renderBuffer.entrySet())
            snapshot.put(e.getKey(), new ArrayList<>(e.getValue()));

        // 快照新粒子
        List<Particle> newSnap;
        // The copy and the clear happen under one lock, so a particle added at the same moment
        // lands in this snapshot or the next one, never in neither.
        synchronized (newParticles) {
            newSnap = new ArrayList<>(newParticles);
            newParticles.clear();
        }
        // 快照 emitter
        List<TrackingEmitter> emitterSnap = new ArrayList<>(emitters);

        // 合并为全量
        List<Particle> all = new ArrayList<>();
        // Old particles come first and new ones last, and split keeps this order.
        snapshot.values().forEach(all::addAll);
        all.addAll(newSnap);

        // With nothing to tick, the flag is released and no swap is scheduled, so the buffer keeps
        // its contents.
        if (all.isEmpty() && emitterSnap.isEmpty()) {
            running.set(false);
            return;
        }

        int total = all.size();
        // For example, 1500 particles give a batch size of 1000, so the batches hold 1000 and 500.
        // With 9000 particles and a batchSize of 2000 there are 5 batches.
        int localBatch = adaptiveBatch(total);
        List<List<Particle>> batches = split(all, localBatch);

        // One list per batch, read in batch order, so the newest particles stay last whichever
        // batch ends first.
        List<List<Particle>> alive = new ArrayList<>(batches.size());

        long start = System.nanoTime();
        List<CompletableFuture<Void>> tasks = new ArrayList<>(batches.size());

        // 把每批任务提交到独立未来
        for (List<Particle> batch : batches) {
            // Each task writes only to its own list, and the lists are read only after every task
            // has finished.
            List<Particle> batchAlive = new ArrayList<>(batch.size());
            alive.add(batchAlive);
            tasks.add(CompletableFuture.runAsync(() -> {
                PAM_THREAD.set(true);
                try {
                    for (Particle p : batch) {
                        try {
                            p.tick();
                            // A dead particle is dropped simply by not being copied into
                            // batchAlive.
                            if (p.isAlive()) batchAlive.add(p);
                        } catch (Throwable throwable) {
                            // A particle that throws is left out of batchAlive and queued for a
                            // main-thread tick.
                            UNABLE_ASYNC_PARTICLE.add(p);
                            RuOKMod.LOGGER.error("[PAM] Async Particle crash: {} ({})", p, p.getRenderType(), throwable);
                        }
                    }
                    Class c = SuspendedParticle.class;
                } finally {
                    PAM_THREAD.set(false);
                }
            }, pool));
        }
        // 把无法异步 tick 的粒子交给主线程处理
        tickUnableParticle();
        // 等待所有批量任务完成，再切换双缓冲
        CompletableFuture.allOf(tasks.toArray(new CompletableFuture[0])).whenComplete((v, t) -> {
            long costNs = System.nanoTime() - start;
            // The measured time covers the span from submitting the batches until they are all
            // done.
            tuneBatch(costNs, total);

            // 顺序处理 emitter
            List<TrackingEmitter> aliveEmitters = new ArrayList<>();
            // Emitters are ticked one by one on the completing thread. An emitter that throws is
            // logged and dropped.
            for (TrackingEmitter emitter : emitterSnap) {
                try {
                    emitter.tick();
                    if (emitter.isAlive()) aliveEmitters.add(emitter);
                } catch (Throwable throwable) {
                    RuOKMod.LOGGER.error("[PAM] Async Emitter crash: {}", emitter, throwable);
                }
            }

            // 双缓冲交换
            Map<ParticleRenderType, List<Particle>> result = new HashMap<>();
            // Batches are read in order, so within each render type the particles keep their
            // snapshot order, newest last.
            for (List<Particle> batchAlive : alive) for (Particle p : batchAlive)
                result.computeIfAbsent(p.getRenderType(), k -> new ArrayList<>()).add(p);

            // The swap itself runs on the main thread, and running is cleared only there, so the
            // next run starts from the swapped buffers.
            TaskManager.runOnMainThread(() -> {
                running.set(false);
                // running is reset even when the generation has changed, so the next tickAsync can
                // start.
                if (runGeneration == generation) swapBuffers(result, emitterSnap, aliveEmitters);
            });
        });
    }

    private static final Queue<Particle> UNABLE_ASYNC_PARTICLE = new ConcurrentLinkedQueue<>();

    public static void tickUnableParticle() {
        TaskManager.runOnMainThread(() -> {
            // The predicate always returns true, so each queued particle is ticked once and then
            // removed. On an Exception the particle is also marked removed.
            UNABLE_ASYNC_PARTICLE.removeIf(particle -> {
                try {
                    particle.tick();
                } catch (Exception exception) {
                    particle.remove();
                    RuOKMod.LOGGER.error("[PAM] Unable Async Particle crash: {} ({})", particle, particle.getRenderType(), exception);
                }
                return true;
            });
        });
    }

    private static void swapBuffers(Map<ParticleRenderType, List<Particle>> result,
                                    List<TrackingEmitter> tickedEmitters,
                                    List<TrackingEmitter> aliveEmitters) {
        // The existing queues are emptied instead of replaced, so maps holding these queue
        // instances see the new contents. A type missing from result is left with an empty queue.
        renderBuffer.forEach((k, v) -> v.clear());
        for (Map.Entry<ParticleRenderType, List<Particle>> e : result.entrySet()) {
            // A new render type gets an EvictingQueue capped at the ParticleCountLimit in force
            // when the queue is created. Because the newest particles are added last, overflow
            // evicts the oldest: with a cap of 100 and 150 alive, the first 50 are dropped.
            Queue<Particle> q = renderBuffer.computeIfAbsent(e.getKey(), k -> EvictingQueue.create(RuOK.get().ParticleCountLimit));
            q.addAll(e.getValue());
        }
        // Emitters handed over while this run was going stay for the next run.
        emitters.removeAll(tickedEmitters);
        // Ticked emitters are removed before the alive ones are added back, so a surviving emitter
        // stays exactly once.
        emitters.addAll(aliveEmitters);
    }

    /**
     * Returns the live map, which swapBuffers and clear change in place.
     */
    public static Map<ParticleRenderType, Queue<Particle>> getRenderParticles() { return renderBuffer; }

    public static void addNewParticles(@NotNull Queue<Particle> queue) {
        synchronized (newParticles) {
            newParticles.addAll(queue);
        }
    }

    public static void addNewEmitters(@NotNull Queue<TrackingEmitter> queue) {
        emitters.addAll(queue);
    }

    public static void clear() {
        // A run already in flight still completes and resets running, but its swap is skipped.
        generation++;
        renderBuffer.clear(); emitters.clear();
        synchronized (newParticles) { newParticles.clear(); }
    }

    /* ----------------- 自适应批量 ----------------- */
    private static int adaptiveBatch(int total) {
        // Below 2000 particles the batch is at most 1000, and it equals the total when smaller.
        // The tuned batchSize applies only from 2000 up.
        if (total < 2000) return Math.min(total, 1000);
        return batchSize;
    }

    private static void tuneBatch(long costNs, int total) {
        // Above 0.8 ms the batch shrinks by 200, below 0.25 ms it grows by 200, and in between it
        // stays. For example, 1.2 ms at 2000 gives 1800.
        double ms = costNs / 1_000_000.0;
        if (ms > 0.8 && batchSize > MIN_BATCH) batchSize -= 200;
        else if (ms < 0.25 && batchSize < MAX_BATCH) batchSize += 200;
    }

    private static <T> List<List<T>> split(List<T> src, int size) {
        List<List<T>> out = new ArrayList<>();
        int n = src.size();
        // The batches are subList views of src, and the last one may be shorter.
        for (int i = 0; i < n; i += size)
            out.add(src.subList(i, Math.min(i + size, n)));
        return out;
    }

    /* ----------------- 调试 ----------------- */
    public static Component getDebugText() {
        int count = renderBuffer.values().stream().mapToInt(Collection::size).sum();
        return Component.translatable("ruok.quality.particle.async.debug",
                count, batchSize, pool.getParallelism(), running.get());
    }

    public static boolean isPAMThread() {
        // True inside a batch task through the flag, or on any pool thread through its name
        // prefix.
        return PAM_THREAD.get() || Thread.currentThread().getName().startsWith("RuOK-PAM-");
    }

    /* 可选自检 */
    public static void assertPAMThread() {
        if (!isPAMThread()) throw new IllegalStateException("Not in PAM thread!");
    }
}

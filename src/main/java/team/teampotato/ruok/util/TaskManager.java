/*
 * Runs work off the Minecraft client thread on a bounded pool, a single delayed-task thread and
 * the common fork-join pool, and hands follow-up work back to the client thread. The async
 * wrappers set a thread-local flag while a task runs, and assertAsyncThread reads it. Errors
 * passing through wrapAsync are counted: the 10th rebuilds both executors, and 10 more after that
 * switch AsyncCompute off and shut them down. EXECUTOR and SCHEDULER are replaced on restart, so a
 * reference taken earlier points at a shut-down executor.
 */
package team.teampotato.ruok.util;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executors;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.NotNull;

import team.teampotato.ruok.RuOKMod;
import team.teampotato.ruok.config.RuOK;

public class TaskManager {

    /**
     * Only the 2 core threads run tasks until the queue is full. With both busy, tasks 3 to 1026
     * wait in the queue and the 1027th starts a third thread. Once 16 threads run and 1024 tasks
     * wait, further tasks go to the rejection handler.
     */
    private static final int CORE_POOL_SIZE = 2;
    private static final int MAX_POOL_SIZE = 16;
    private static final int QUEUE_CAPACITY = 1024;
    private static final int KEEP_ALIVE_SECONDS = 60;

    /**
     * Both rejection handlers count here and it is never reset, so unlike the pool's own task
     * counts it spans restarts.
     */
    private static final AtomicInteger rejectedTasks = new AtomicInteger(0);
    /**
     * Shared by every pool built from THREAD_FACTORY, so thread names keep counting up across
     * restarts.
     */
    private static final AtomicInteger threadId = new AtomicInteger(1);

    // RuOK 异步线程标记
    private static final ThreadLocal<Boolean> IS_RUOK_ASYNC = ThreadLocal.withInitial(() -> false);

    // ======= Thread Factory ======= //
    private static final ThreadFactory THREAD_FACTORY = r -> {
        Thread t = new Thread(r);
        t.setName("RuOK-Async-" + threadId.getAndIncrement());
        // Daemon threads do not keep the JVM alive, so exit does not wait for autoShutdown.
        t.setDaemon(true);
        return t;
    };

    // ======= Executors ======= //
    private static volatile ThreadPoolExecutor EXECUTOR = new ThreadPoolExecutor(
            CORE_POOL_SIZE, MAX_POOL_SIZE,
            KEEP_ALIVE_SECONDS, TimeUnit.SECONDS,
            new LinkedBlockingQueue<>(QUEUE_CAPACITY),
            THREAD_FACTORY,
            (r, e) -> {
                rejectedTasks.incrementAndGet();
                RuOKMod.LOGGER.warn(
                        "Task rejected! Active: {}, QueueSize: {}, PoolSize: {}",
                        e.getActiveCount(),
                        e.getQueue().size(),
                        e.getPoolSize()
                );
            }
    );

    /**
     * One thread, so delayed tasks run one at a time in order of their due time.
     */
    private static volatile ScheduledExecutorService SCHEDULER = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(() -> {
            IS_RUOK_ASYNC.set(true);
            try {
                r.run();
            } finally {
                IS_RUOK_ASYNC.remove();
            }
        });
        t.setName("RuOK-Scheduler");
        t.setDaemon(true);
        return t;
    });

    /**
     * Set by the first autoShutdown call so later calls return at once; restarts do not clear it.
     */
    private static volatile boolean shutdownCalled = false;

    // ======= 异步封装 ======= //
    public static CompletableFuture<Void> runAsync(Runnable asyncTask, Runnable onMainThread) {
        // wrapAsync logs and swallows the task's error, so the future completes normally and
        // onMainThread is queued even after a failure.
        return CompletableFuture.runAsync(wrapAsync(asyncTask), EXECUTOR)
                .thenRun(() -> runOnMainThread(onMainThread));
    }

    public static <T> CompletableFuture<T> runAsync(Supplier<T> asyncTask, Consumer<T> onMainThread) {
        // The Supplier form of wrapAsync rethrows, so a failed task completes the future
        // exceptionally and the consumer is skipped.
        return CompletableFuture.supplyAsync(wrapAsync(asyncTask), EXECUTOR)
                .whenComplete((res, ex) -> {
                    if (ex == null) runOnMainThread(() -> onMainThread.accept(res));
                });
    }

    public static CompletableFuture<Void> runAsync(Runnable asyncTask) {
        // With AsyncCompute off the task runs unwrapped on the caller: no async flag, and its
        // exception reaches the caller directly.
        if (!RuOK.get().AsyncCompute) {
            asyncTask.run();
            return CompletableFuture.completedFuture(null);
        }
        return CompletableFuture.runAsync(wrapAsync(asyncTask), EXECUTOR);
    }

    public static <T> CompletableFuture<T> runAsync(Supplier<T> supplier) {
        // Logs and rethrows without onAsyncError, so failures here never count toward a restart.
        return CompletableFuture.supplyAsync(() -> {
            IS_RUOK_ASYNC.set(true);
            try {
                return supplier.get();
            } catch (Throwable t) {
                RuOKMod.LOGGER.error("Exception in async task", t);
                throw t;
            } finally {
                IS_RUOK_ASYNC.remove();
            }
        }, EXECUTOR);
    }

    public static void runAsyncFast(Runnable task) {
        // Runs on the common pool, not EXECUTOR: errors are only logged, never counted, and the
        // debug counters do not see these tasks.
        ForkJoinPool.commonPool().execute(wrapSafe(task));
    }

    // ======= 主线程封装 ======= //
    public static void runOnMainThread(Runnable task) {
        Minecraft.getInstance().execute(wrapMain(task));
    }

    public static void runMCSync(Runnable task) {
        // wrapMain logs and swallows errors without marking the client thread as RuOK async.
        Minecraft.getInstance().executeIfPossible(wrapMain(task));
    }

    /**
     * With safe false the task is not wrapped, so its exception is not caught here.
     */
    public static void runOnMainThread(Runnable task, boolean safe) {
        if (safe) runOnMainThread(task);
        else Minecraft.getInstance().execute(task);
    }

    /**
     * The outcome is copied into the returned future; the catch sits inside the task, so wrapMain
     * never logs it and the caller must check the future.
     */
    public static CompletableFuture<Void> runOnMainThreadAsync(Runnable task) {
        CompletableFuture<Void> future = new CompletableFuture<>();
        runOnMainThread(() -> {
            try {
                task.run();
                future.complete(null);
            } catch (Throwable t) {
                future.completeExceptionally(t);
            }
        });
        return future;
    }

    // ======= 延迟异步任务 ======= //
    public static ScheduledFuture<?> runLater(Runnable task, long delay, TimeUnit unit) {
        // Errors in delayed tasks count toward restarts. After autoShutdown the scheduler is shut
        // down, so schedule throws RejectedExecutionException.
        return SCHEDULER.schedule(wrapAsync(task), delay, unit);
    }

    // ======= 异步封装包装器 ======= //
    private static <T> Supplier<T> wrapAsync(Supplier<T> task) {
        // The flag is cleared in finally because pool threads are reused and would otherwise carry
        // it into later work.
        return () -> {
            IS_RUOK_ASYNC.set(true);
            try {
                return task.get();
            } catch (Throwable t) {
                onAsyncError(t);
                throw t;
            } finally {
                IS_RUOK_ASYNC.remove();
            }
        };
    }

    private static Runnable wrapSafe(Runnable task) {
        return () -> {
            IS_RUOK_ASYNC.set(true);
            try { task.run(); }
            catch (Throwable t) { RuOKMod.LOGGER.error("Exception in async task", t); }
            finally { IS_RUOK_ASYNC.remove(); }
        };
    }

    // ======= 异步错误统计与自动重启 ======= //
    private static final AtomicInteger ERROR_COUNT = new AtomicInteger();
    /**
     * Never reset, so the second restart request in a session switches async work off.
     */
    private static final AtomicInteger ERROR_RESTART_COUNT = new AtomicInteger();

    static {
        // Replaces the executors built by the field initializers. The pool in use therefore has
        // the rejection handler from restartExecutors, which counts rejections without logging
        // them and runs them on the caller's thread.
        restartExecutors();
    }

    /**
     * Stops intake on both executors. A thread outside them then waits up to 3 seconds for each, 6
     * in all, and interrupts whatever still runs.
     */
    public static void autoShutdown() {
        if (shutdownCalled) return;
        shutdownCalled = true;
        RuOKMod.LOGGER.info("Shutting down task executors...");
        EXECUTOR.shutdown();
        SCHEDULER.shutdown();
        // A pool or scheduler thread would only wait for itself to end.
        if (IS_RUOK_ASYNC.get()) return;
        // Calls coming through onAsyncError always have the flag set by wrapAsync, so only outside
        // callers block here.
        try {
            if (!EXECUTOR.awaitTermination(3, TimeUnit.SECONDS)) EXECUTOR.shutdownNow();
            if (!SCHEDULER.awaitTermination(3, TimeUnit.SECONDS)) SCHEDULER.shutdownNow();
        } catch (InterruptedException e) {
            // Interrupted while waiting: force both down and restore the caller's interrupt
            // status.
            EXECUTOR.shutdownNow();
            SCHEDULER.shutdownNow();
            Thread.currentThread().interrupt();
        }
    }

    private static Runnable wrapAsync(Runnable task) {
        return () -> {
            IS_RUOK_ASYNC.set(true);
            try {
                task.run();
            } catch (Throwable t) {
                onAsyncError(t);
            } finally {
                IS_RUOK_ASYNC.remove();
            }
        };
    }

    private static Runnable wrapMain(Runnable task) {
        return () -> {
            try {
                task.run();
            } catch (Throwable t) {
                RuOKMod.LOGGER.error("Exception in main thread task", t);
            }
        };
    }

    private static void onAsyncError(Throwable t) {
        RuOKMod.LOGGER.error("Exception in async task", t);
        // Every 10th counted async error triggers a restart check, once even when several fail
        // together.
        if (ERROR_COUNT.incrementAndGet() == 10) handleRestart();
    }

    /**
     * Synchronized so concurrent triggers handle one restart at a time. Zeroing the count starts a
     * fresh cycle of 10 errors.
     */
    private static synchronized void handleRestart() {
        ERROR_COUNT.set(0);
        int restartCount = ERROR_RESTART_COUNT.incrementAndGet();
        // restartCount 1 rebuilds the executors. 2 or more means errors reached 10 again after a
        // rebuild, so async work is switched off.
        if (restartCount > 1) {
            RuOKMod.LOGGER.error("Async system unstable, disabling AsyncCompute");
            // Only runAsync(Runnable) reads this setting. Other entry points still submit to the
            // shut-down pool, whose handler runs them on the caller.
            RuOK.get().AsyncCompute = false;
            runOnMainThread(() -> ToastUtil.send(
                    Component.translatable("ruok.thread.error.stop"),
                    Component.translatable("ruok.thread.error.stop.info")
            ));
            autoShutdown();
            return;
        }

        RuOKMod.LOGGER.warn("Restarting async executors (count={})", restartCount);
        runOnMainThread(() -> ToastUtil.send(
                Component.translatable("ruok.thread.error.restart"),
                Component.translatable("ruok.thread.error.restart.info", restartCount)
        ));
        // Tasks already queued still run on the old executors, which end once they are done.
        restartExecutors();
    }

    private static void restartExecutors() {
        shutdownExecutors();

        // Tasks submitted after this pool is shut down also reach this handler, so they run on the
        // caller too.
        EXECUTOR = new ThreadPoolExecutor(
                CORE_POOL_SIZE,
                MAX_POOL_SIZE,
                KEEP_ALIVE_SECONDS,
                TimeUnit.SECONDS,
                new LinkedBlockingQueue<>(QUEUE_CAPACITY),
                THREAD_FACTORY,
                (r, e) -> {
                    // A rejected task runs on the caller's thread, so its future still completes.
                    rejectedTasks.incrementAndGet();
                    r.run();
                }
        );

        SCHEDULER = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(() -> {
                IS_RUOK_ASYNC.set(true);
                try { r.run(); }
                finally { IS_RUOK_ASYNC.remove(); }
            });
            t.setName("RuOK-Scheduler");
            t.setDaemon(true);
            return t;
        });
    }

    private static void shutdownExecutors() {
        // shutdown lets queued tasks run; only new ones are turned away.
        if (EXECUTOR != null) EXECUTOR.shutdown();
        if (SCHEDULER != null) SCHEDULER.shutdown();
    }

    // ======= 线程与队列监控 ======= //
    public static int getQueueSize() { return EXECUTOR.getQueue().size(); }
    /**
     * These read the current pool, so task counts start again at zero after each restart while
     * rejectedTasks keeps growing.
     */
    public static int getActiveThreads() { return EXECUTOR.getActiveCount(); }
    public static int getMaxThreads() { return EXECUTOR.getMaximumPoolSize(); }
    public static int getCoreThreads() { return EXECUTOR.getCorePoolSize(); }
    public static long getCompletedTasks() { return EXECUTOR.getCompletedTaskCount(); }
    public static long getTotalTasks() { return EXECUTOR.getTaskCount(); }

    /**
     * Argument order must match the key's placeholders: queue, active, core, max, total,
     * completed, rejected.
     */
    public static @NotNull Component getDebugInfo() {
        return Component.translatable(
                "ruok.quality.task.debug.pool",
                getQueueSize(),
                getActiveThreads(),
                getCoreThreads(),
                getMaxThreads(),
                getTotalTasks(),
                getCompletedTasks(),
                rejectedTasks.get()
        );
    }

    // ======= 异步线程安全检测 ======= //
    public static void assertAsyncThread(@NotNull String context) {
        // Only logs, never throws. A task handed straight to getAsyncExecutor() without a wrapper
        // also warns, since pool threads are not flagged themselves.
        if (!IS_RUOK_ASYNC.get()) {
            RuOKMod.LOGGER.warn("⚠ [{}] was called from non-RuOK async thread: {}", context, Thread.currentThread().getName());
        }
    }

    public static ThreadPoolExecutor getAsyncExecutor() { return EXECUTOR; }
}

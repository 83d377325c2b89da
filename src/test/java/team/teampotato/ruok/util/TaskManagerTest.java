/*
 * Runs its tests in method-name order on one game started once, so a_ runs before b_, and both
 * share the config and the task manager's executors. The first test checks where tasks run with
 * AsyncCompute off and on, and the pool line on the debug overlay. The second drives the error
 * count to an executor restart at ten failures and to AsyncCompute turning off at twenty. It reads
 * the resulting toasts, which only queue on the next tick.
 */
package team.teampotato.ruok.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.toasts.SystemToast;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

import standin.launch.DemoWorld;

import team.teampotato.ruok.TestGame;
import team.teampotato.ruok.config.RuOK;

@TestMethodOrder(MethodOrderer.MethodName.class)
class TaskManagerTest {
    @TempDir
    static Path dir;
    static Minecraft mc;

    @BeforeAll
    static void start() throws Exception {
        mc = TestGame.start(dir);
    }

    @Test
    void a_runsInlineOnTheNextTickOrOnThePool() throws Exception {
        Thread[] ran = new Thread[1];
        // With AsyncCompute off, runAsync runs the task on the calling thread before it returns.
        TaskManager.runAsync(() -> { ran[0] = Thread.currentThread(); });
        assertSame(Thread.currentThread(), ran[0]);
        List<String> done = new ArrayList<>();
        TaskManager.runOnMainThread(() -> done.add("main"));
        // runOnMainThread defers the task, so nothing runs until the next mc.tick.
        assertTrue(done.isEmpty());
        mc.tick();
        assertEquals(List.of("main"), done);

        RuOK.get().AsyncCompute = true;
        // With AsyncCompute on, the task runs on a pool thread whose name starts with RuOK-Async-,
        // and join waits for it.
        TaskManager.runAsync(() -> { ran[0] = Thread.currentThread(); }).join();
        assertTrue(ran[0].getName().startsWith("RuOK-Async-"));
        RuOK.get().AsyncCompute = false;
        DemoWorld.join(mc);
        mc.getDebugOverlay().toggleOverlay();
        // The line must show 2 core and 16 max threads, at least one submitted task, and no
        // rejections.
        assertTrue(TestGame.frame(mc).stream().anyMatch(l -> l.matches(
                "Task pool: \\d+ queued, \\d+ active, 2 core / 16 max threads, \\d+ of [1-9]\\d* tasks done, 0 rejected")));
        mc.getDebugOverlay().toggleOverlay();
        mc.disconnect();
    }

    @Test
    void b_tenthErrorRestartsAndTwentiethTurnsAsyncOff() throws Exception {
        RuOK.get().AsyncCompute = true;
        // Kept to prove that the tenth error replaces the executor.
        ThreadPoolExecutor first = TaskManager.getAsyncExecutor();
        // Both pool threads are held, so a task waits in the queue while scheduled tasks fail ten times.
        CompletableFuture<Void> hold = new CompletableFuture<>();
        TaskManager.runAsync((Runnable) hold::join);
        TaskManager.runAsync((Runnable) hold::join);
        // This task can only wait in the queue, so it shows whether queued work survives the
        // restart.
        CompletableFuture<String> queued = TaskManager.runAsync(() -> "queued");
        // Each failing task is awaited with get, which must return normally, so the error is
        // absorbed rather than handed to the future.
        for (int i = 0; i < 10; i++) TaskManager.runLater(() -> { throw new IllegalStateException("fails"); }, 0, TimeUnit.SECONDS).get();
        assertNotSame(first, TaskManager.getAsyncExecutor());
        hold.complete(null);
        // Once the held tasks are released, the queued one still completes on the new executor
        // within 5 seconds.
        assertEquals("queued", queued.get(5, TimeUnit.SECONDS));
        // No toast is queued until the next tick.
        assertEquals("", toast());
        mc.tick();
        assertEquals("Async tasks restarted: Async tasks kept failing; the executors were restarted (restart 1)", toast());
        // The count starts over after the restart: nine more errors keep AsyncCompute on, and the
        // tenth, the twentieth in all, turns it off.
        fail(9);
        assertTrue(RuOK.get().AsyncCompute);
        fail(1);
        mc.tick();
        assertEquals("Async compute turned off: Async tasks still failed after a restart, so AsyncCompute is now off", toast());
        assertFalse(RuOK.get().AsyncCompute);
        // The executor is shut down, yet runAsync still returns a result once async is off.
        assertTrue(TaskManager.getAsyncExecutor().isShutdown());
        assertEquals("after", TaskManager.runAsync(() -> "after").get(5, TimeUnit.SECONDS));
    }

    /**
     * join must return normally, so runAsync's future completes even though the task throws.
     */
    private static void fail(int times) {
        for (int i = 0; i < times; i++) TaskManager.runAsync((Runnable) () -> { throw new IllegalStateException("fails"); }).join();
    }

    /**
     * Gives the first queued toast as title: message, or an empty string when none is queued. Each
     * queued toast is cast to SystemToast.
     */
    private static String toast() {
        return mc.getToasts().getQueued().stream().map(t -> (SystemToast) t)
                .map(t -> t.getTitle().getString() + ": " + t.getMessage().getString()).findFirst().orElse("");
    }
}

/*
 * Runs a game with particle performance mode on and a cap of 100, then checks the async tick.
 * Particles and emitters are ticked on RuOK-PAM- pool threads, once per tick. A particle that
 * throws on the pool is retried on the main thread. Particles and emitters added mid-run or
 * between quick ticks are not lost.
 */
package team.teampotato.ruok;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import java.util.stream.IntStream;

import net.minecraft.client.Minecraft;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ParticleAsyncTest {
    @TempDir
    static Path dir;
    static Minecraft mc;

    @BeforeAll
    static void start() throws Exception {
        Files.createDirectories(dir.resolve("config"));
        // The config is written before the game starts, so these two values are what the config
        // load reads.
        Files.writeString(dir.resolve("config/ruok.json"), "{\"ParticlePerformance\":true,\"ParticleCountLimit\":100}");
        mc = TestGame.inWorld(dir, 1);
    }

    /** Ticks with a frame after each (batches run meanwhile) until the condition holds. */
    static void until(BooleanSupplier done) throws InterruptedException {
        // Gives up after 50 rounds of about 20 ms each, then asserts once more, so a timeout fails
        // with the condition still false.
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
            mc.tick();
            Thread.sleep(20);
            mc.runFrame();
        }
        assertTrue(done.getAsBoolean());
    }

    static ParticleProbe add(double z) {
        ParticleProbe probe = new ParticleProbe(0.5, 65, z);
        mc.particleEngine.add(probe);
        return probe;
    }

    /** A pig with an emitter of three ticks; the count of its height reads: one as it is made and four a tick. */
    static AtomicInteger emit() {
        AtomicInteger reads = new AtomicInteger();
        Entity pig = new Entity(EntityType.PIG, mc.level) {
            @Override
            public float getBbHeight() {
                reads.incrementAndGet();
                return super.getBbHeight();
            }
        };
        mc.particleEngine.createTrackingEmitter(pig, ParticleTypes.FLAME, 3);
        return reads;
    }

    /** A probe whose first tick takes a while. */
    static ParticleProbe slow() {
        return new ParticleProbe(0.5, 65, 5.5) {
            @Override
            public void tick() {
                try {
                    if (ticks.isEmpty()) Thread.sleep(200);
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
                super.tick();
            }
        };
    }

    @Test
    void performanceModeTicksParticlesAndEmittersOnThePool() throws Exception {
        // Probes placed 5.5 blocks in front of and behind the player must both be drawn; brief is
        // given a one-tick lifetime.
        ParticleProbe front = add(5.5), behind = add(-5.5), brief = add(6.5);
        brief.setLifetime(1);
        until(() -> brief.ticks.size() == 2 && front.drawn() && behind.drawn());
        assertTrue(front.ticks.stream().allMatch(t -> t.startsWith("RuOK-PAM-")));
        brief.light = -1;
        until(() -> front.ticks.size() > 3);
        // brief has expired by now, so further ticks no longer draw it.
        assertFalse(brief.drawn());

        AtomicInteger reads = emit();
        // 13 reads is one at creation plus four in each of the emitter's three ticks, 1 + 3 × 4,
        // so every emitter tick ran.
        until(() -> reads.get() == 13);
    }

    @Test
    void batchesTickEachParticleOnceAndEachTypeKeepsTheNewest() throws Exception {
        List<ParticleProbe> probes = new ArrayList<>();
        // The oldest is slow, so the batch holding it ends last.
        probes.add(slow());
        for (int i = 1; i < 1500; i++) probes.add(new ParticleProbe(0.5, 65, 5.5));
        probes.forEach(mc.particleEngine::add);
        mc.tick();
        // Half a second covers the slow probe's 200 ms stall, so every batch has finished.
        Thread.sleep(500);
        // Each probe has exactly one tick, taken on a pool thread, so no batch ticked a particle
        // twice or skipped one.
        for (ParticleProbe p : probes) assertTrue(p.ticks.size() == 1 && p.ticks.get(0).startsWith("RuOK-PAM-"));
        mc.tick();
        mc.runFrame();
        // Only the 100 newest, indices 1400 to 1499, are drawn, matching the configured limit,
        // even though the batch with the oldest, slow probe finished last.
        assertEquals(IntStream.range(1400, 1500).boxed().toList(), IntStream.range(0, 1500).filter(i -> probes.get(i).drawn()).boxed().toList());
    }

    @Test
    void aParticleThatThrowsOnThePoolIsTickedOnTheMainThread() throws Exception {
        String main = Thread.currentThread().getName();
        ParticleProbe failing = new ParticleProbe(0.5, 65, 5.5) {
            @Override
            public void tick() {
                super.tick();
                // The probe records its tick first and then throws on any thread but the test's,
                // so only a retry on the main thread can satisfy the wait.
                if (!Thread.currentThread().getName().equals(main)) throw new IllegalStateException("main thread only");
            }
        };
        mc.particleEngine.add(failing);
        until(() -> failing.ticks.contains(main));
    }

    @Test
    void aTickBeforeTheLastRunIsSwappedInLosesNoParticle() throws Exception {
        // Each run ends before the next tick, while its swap waits for the main thread's tasks.
        Thread.sleep(300);
        ParticleProbe first = add(5.5);
        mc.particleEngine.tick();
        Thread.sleep(300);
        ParticleProbe second = add(5.5);
        mc.particleEngine.tick();
        until(() -> first.drawn() && second.drawn());
    }

    @Test
    void particlesAndEmittersAddedWhileARunIsGoingJoinTheNextRun() throws Exception {
        // The slow probe keeps the run started by this tick going while late and the emitter are
        // added.
        mc.particleEngine.add(slow());
        mc.tick();
        ParticleProbe late = add(5.5);
        AtomicInteger reads = emit();
        until(() -> late.drawn() && reads.get() == 13);
    }
}

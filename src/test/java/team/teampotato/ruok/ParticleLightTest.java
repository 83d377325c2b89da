/*
 * Tests the lazy particle brightness path, turned on once after the shared game has played one
 * tick. ParticleProbe records the light each probe was drawn with. The tests expect a position's
 * light to stay as it was first read even after the block that gave it is gone. Methods run in
 * name order so the cache test runs before the expiry test, which fills the tracked entries. add
 * places a probe at height 64.5, and frame ticks and then draws.
 */
package team.teampotato.ruok;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

import team.teampotato.ruok.config.RuOK;

// The job test runs first: the expiry test leaves the tracked entries full.
@TestMethodOrder(MethodOrderer.MethodName.class)
class ParticleLightTest {
    @TempDir
    static Path dir;
    static Minecraft mc;

    @BeforeAll
    static void start() throws Exception {
        mc = TestGame.inWorld(dir, 1);
        // Set after start and before either test, so every frame in this class uses the lazy path.
        RuOK.get().ParticleLazyBrightness = true;
    }

    static ParticleProbe add(double x, double z) {
        ParticleProbe probe = new ParticleProbe(x, 64.5, z);
        mc.particleEngine.add(probe);
        return probe;
    }

    static void frame() {
        mc.tick();
        mc.runFrame();
    }

    @Test
    void lightComesFromTheCacheAndIsReusedForThePosition() {
        mc.level.setBlock(new BlockPos(4, 64, 4), Blocks.MAGMA_BLOCK.defaultBlockState(), 3);
        // Sky 15 over the floor, block 14 beside the demo world's glowstone at (2, 64, 6).
        ParticleProbe lit = add(2.5, 7.5), magma = add(4.5, 4.5);
        frame();
        assertEquals(0xF000E0, lit.light);
        assertEquals(0xF000F0, magma.light);
        // Once the glowstone is gone, lit keeps its value. A new probe at (2.2, 7.8) falls in the
        // same block (2, 64, 7) and gets the same value, so light is looked up per block position.
        mc.level.setBlock(new BlockPos(2, 64, 6), Blocks.AIR.defaultBlockState(), 3);
        ParticleProbe same = add(2.2, 7.8);
        frame();
        assertEquals(0xF000E0, lit.light);
        assertEquals(0xF000E0, same.light);
    }

    @Test
    void unusedEntriesExpireAndNoneOutlastsTheTrackedLimit() {
        BlockPos glow = new BlockPos(-20, 64, 30);
        mc.level.setBlock(glow, Blocks.GLOWSTONE.defaultBlockState(), 3);
        // used sits in block (-20, 64, 31) and unused in (-20, 64, 29), both beside the glowstone
        // at (-20, 64, 30).
        ParticleProbe used = add(-19.5, 31.5), unused = add(-19.5, 29.5);
        frame();
        // 4096 more positions in use fill the tracked entries before this one is read.
        for (int i = 0; i < 4096; i++) mc.particleEngine.add(new ParticleProbe(i % 32 - 15.5, 64.5 + i / 1024, 20.5 + i / 32 % 32));
        // That loop covers 32 x by 32 z by 4 y, which is 4096 distinct blocks: x from -15.5 to
        // 15.5, z from 20.5 to 51.5, y from 64.5 to 67.5. None of them is a probe block near x =
        // -20.
        frame();
        ParticleProbe late = add(-20.5, 30.5);
        frame();
        // Removing the glowstone and the two probes leaves only used reading its entry through the
        // 200 frames.
        mc.level.setBlock(glow, Blocks.AIR.defaultBlockState(), 3);
        unused.remove();
        late.remove();
        for (int i = 0; i < 200; i++) frame();
        // An entry still in use keeps its glowstone-lit value.
        assertEquals(0xF000E0, used.light);
        ParticleProbe again = add(-19.5, 29.5), lateAgain = add(-20.5, 30.5);
        frame();
        // Fresh probes at the blocks of unused and late now read the light without the glowstone,
        // so neither old entry was kept.
        assertEquals(0xF00000, again.light);
        assertEquals(0xF00000, lateAgain.light);
    }
}

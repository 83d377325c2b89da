/*
 * Checks that while ParticlePerformance is on, a RandomSource seeded 1 does not keep its own
 * sequence. After another source is seeded 42, it returns the first value of Random(42).
 * afterOtherSeed creates both sources and reads that value. After the mode is switched off, the
 * behaviour holds for nine more ticks.
 */
package team.teampotato.ruok;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;
import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.util.RandomSource;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import team.teampotato.ruok.config.RuOK;

class ParticleRandomTest {
    /** The first value of a source seeded 1 after another was seeded 42. */
    static int afterOtherSeed() {
        RandomSource first = RandomSource.create(1);
        RandomSource.create(42);
        return first.nextInt();
    }

    @Test
    void legacyRandomGoesToTheThreadGeneratorWhilePerformanceModeIsOn(@TempDir Path dir) throws Exception {
        Minecraft mc = TestGame.inWorld(dir, 0);
        RuOK.get().ParticlePerformance = true;
        mc.tick();
        assertEquals(new Random(42).nextInt(), afterOtherSeed());

        RuOK.get().ParticlePerformance = false;
        for (int i = 0; i < 9; i++) mc.tick();
        assertEquals(new Random(42).nextInt(), afterOtherSeed());
        // On the tenth tick, a source seeded 1 gives Random(1)'s first value again.
        mc.tick();
        assertEquals(new Random(1).nextInt(), afterOtherSeed());
    }
}

/*
 * Checks particle filtering with a config file written before the game starts, in which flame and
 * smoke are blacklisted and smoke is also whitelisted. The game is shared by both tests and starts
 * in a temp directory after one tick. rendered() ticks once, draws one frame and reads the
 * engine's count of drawn particles, so each assertion compares counts. The second test places
 * probes around the camera with add and checks which of them were drawn.
 */
package team.teampotato.ruok;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import team.teampotato.ruok.config.RuOK;

class ParticleFilterTest {
    @TempDir
    static Path dir;
    static Minecraft mc;

    @BeforeAll
    static void start() throws Exception {
        Files.createDirectories(dir.resolve("config"));
        // The file is written before inWorld starts the game, so this is the config the game
        // loads.
        Files.writeString(dir.resolve("config/ruok.json"),
                "{\"BlackListedParticle\":[\"minecraft:flame\",\"minecraft:smoke\"],\"WhiteListedParticle\":[\"minecraft:smoke\"]}");
        mc = TestGame.inWorld(dir, 1);
    }

    /**
     * Reading only after a tick and a frame lets particles added since the last call take part in
     * the count.
     */
    static int rendered() {
        mc.tick();
        mc.runFrame();
        return mc.particleEngine.getRenderedParticles();
    }

    @Test
    void dropsBlacklistedTypesAndBlockBreakFragments() {
        int before = rendered();
        mc.level.addParticle(ParticleTypes.FLAME, 0.5, 65, 5.5, 0, 0, 0);
        mc.level.addParticle(ParticleTypes.SMOKE, 0.5, 65, 5.5, 0, 0, 0);
        mc.particleEngine.createParticle(ParticleTypes.END_ROD, 0.5, 65, 5.5, 0, 0, 0);
        // FLAME is dropped, SMOKE stays through the whitelist and END_ROD is on neither list,
        // hence two more than the baseline.
        assertEquals(before + 2, rendered());
        RuOK.get().BlockBreakParticle = false;
        // With BlockBreakParticle off, breaking stone adds nothing to the count.
        mc.particleEngine.destroy(new BlockPos(0, 63, 3), Blocks.STONE.defaultBlockState());
        assertEquals(before + 2, rendered());
        RuOK.get().BlockBreakParticle = true;
        mc.particleEngine.destroy(new BlockPos(0, 63, 3), Blocks.STONE.defaultBlockState());
        // With it on, the same break adds four more on top of the earlier two.
        assertEquals(before + 6, rendered());
    }

    /** A raw add at this elevation (degrees, the camera looks 30 down) and distance from the eyes, straight south. */
    static ParticleProbe add(double elevation, double distance) {
        // For add(30, 10) the offset is (0, sin 30°·10, cos 30°·10) = (0, 5, 8.66), that is 5 up
        // and 8.66 south of the eyes.
        double e = Math.toRadians(elevation);
        Vec3 at = mc.gameRenderer.getMainCamera().getPosition().add(0, Math.sin(e) * distance, Math.cos(e) * distance);
        ParticleProbe probe = new ParticleProbe(at.x, at.y, at.z);
        mc.particleEngine.add(probe);
        return probe;
    }

    @Test
    void rawAddsOutsideTheViewConeOrBeyondTheDistanceAreDropped() {
        // This is the limit that separates the distances 31 and 33 used below.
        RuOK.get().MaxParticleDistance = 32;
        // The cone spans the screen diagonal (110 degrees at FOV 70, 16:9) plus 20: 65 degrees off the look.
        List<ParticleProbe> probes = List.of(add(30, 10), add(40, 10), add(180, 5), add(-30, 31), add(-30, 33));
        rendered();
        // The look points 30 below horizontal, so elevation 30 is 60 degrees off it (inside 65)
        // and 40 is 70 off (outside). 180 lies behind. -30 lies on the look, kept at 31 and
        // dropped at 33, past the limit of 32.
        assertEquals(List.of(true, false, false, true, false), probes.stream().map(ParticleProbe::drawn).toList());

        // With culling off, the two probes that were dropped for their direction are drawn.
        RuOK.get().VisibleCulling = false;
        List<ParticleProbe> unculled = List.of(add(40, 10), add(180, 5));
        rendered();
        assertEquals(List.of(true, true), unculled.stream().map(ParticleProbe::drawn).toList());
    }
}

/*
 * Drives the particle settings screen. Every registered particle type is listed by its language
 * key. A search narrows the list, and clicking a row blacklists that type. Back returns to the
 * parent screen and saves the config. The test then checks that a new flame particle is dead on
 * creation while smoke lives, and that Escape also returns to the same parent.
 */
package team.teampotato.ruok.screens;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import team.teampotato.ruok.TestGame;
import team.teampotato.ruok.gui.aui.AuiScreen;
import team.teampotato.ruok.gui.aui.screen.ParticleConfigScreen;

class ParticlesScreenTest {
    @TempDir
    Path dir;

    @Test
    void blacklistedRowDropsTheNextParticleAfterBack() throws Exception {
        Minecraft mc = TestGame.inWorld(dir, 3);
        Screen settings = new AuiScreen(null);
        mc.setScreen(new ParticleConfigScreen(settings));
        // Before any search, the rows match the particle registry in its iteration order, each
        // labelled with its key's language form, such as minecraft.flame.
        assertEquals(BuiltInRegistries.PARTICLE_TYPE.values().stream().map(t -> BuiltInRegistries.PARTICLE_TYPE.getKey(t).toLanguageKey()).toList(), Rows.labels(mc));

        TestGame.click(mc, TestGame.widget(mc, "Blacklist"));
        // The query is upper case and uses the id's colon while the labels show a dot, yet it
        // still yields these two rows.
        Rows.search(mc, "MINECRAFT:F");
        assertEquals(List.of("minecraft.flame", "minecraft.falling_dust"), Rows.labels(mc));
        Rows.click(mc, Rows.named(mc, "minecraft.flame"));
        TestGame.click(mc, TestGame.widget(mc, "Back"));

        assertSame(settings, mc.screen);
        // Back writes the blacklist into the config file under the temp dir, using the id form
        // minecraft:flame.
        assertTrue(Files.readString(dir.resolve("config/ruok.json")).contains("\"BlackListedParticle\": [\n    \"minecraft:flame\"\n  ]"));
        // A flame created at this spot is already not alive, while smoke, which is not
        // blacklisted, stays alive.
        assertFalse(mc.particleEngine.createParticle(ParticleTypes.FLAME, 0.5, 65, 5.5, 0, 0, 0).isAlive());
        assertTrue(mc.particleEngine.createParticle(ParticleTypes.SMOKE, 0.5, 65, 5.5, 0, 0, 0).isAlive());
        mc.setScreen(new ParticleConfigScreen(settings));
        TestGame.escape(mc);
        assertSame(settings, mc.screen);
    }
}

/*
 * Clicks the quality preset button on the settings screen through its five profiles. After each
 * click it compares the button label with the vanilla options and the mod config fields that the
 * profile sets. A sixth click lands on Low again. Done then closes the screen, and the saved
 * config file must hold the Low profile.
 */
package team.teampotato.ruok.screens;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;
import net.minecraft.client.gui.components.AbstractWidget;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import team.teampotato.ruok.TestGame;
import team.teampotato.ruok.config.RuOK;
import team.teampotato.ruok.config.RuOKConfig;
import team.teampotato.ruok.gui.aui.AuiScreen;

class QualityPresetTest {
    @TempDir
    Path dir;

    @Test
    void presetButtonCyclesTheProfilesAndAppliesEach() throws Exception {
        Minecraft mc = TestGame.start(dir);
        mc.setScreen(new AuiScreen(null));
        AbstractWidget preset = TestGame.widget(mc, "Quality: Normal");
        // Each expected string is the button label followed by 22 values, in the order describe
        // joins them. For example, Low sets render distance 6, FAST graphics and EntityDistance
        // 48, the tenth value. Starting from Normal, the clicks go Low, Critical, Ultra, High and
        // back to Normal.
        for (String expected : List.of(
                "Quality: Low 6 FAST MINIMAL OFF false false false LOW 64 48 32 96 128 8192 true true true true true true true false",
                "Quality: Critical 4 FAST MINIMAL OFF false false false CLOSE 32 32 16 64 64 4096 true true true true true false true true",
                "Quality: Ultra 16 FABULOUS ALL FANCY true true true NORMAL 256 128 128 256 512 32768 false false false true true true false false",
                "Quality: High 12 FABULOUS ALL FAST true true true NORMAL 192 96 96 192 384 24576 false false false true true true false false",
                "Quality: Normal 8 FANCY ALL FAST true true true NORMAL 128 64 64 128 256 16384 false false false true true true false false")) {
            TestGame.click(mc, preset);
            assertEquals(expected, describe(mc, preset));
        }
        // This sixth click wraps past Normal to Low, the profile the file is checked for below.
        TestGame.click(mc, preset);
        AbstractWidget done = TestGame.widget(mc, "Done");
        // The click goes straight to the screen's mouseClicked with the left button, one pixel
        // inside Done's top-left corner.
        mc.screen.mouseClicked(done.getX() + 1, done.getY() + 1, 0);
        // The settings screen was opened with a null parent, so after Done no screen remains.
        assertNull(mc.screen);
        String saved = Files.readString(dir.resolve("config/ruok.json"));
        // The saved file must record the Low profile both as qualityModes LOW and through its
        // EntityDistance of 48.
        assertEquals(List.of(true, true), List.of(saved.contains("\"qualityModes\": \"LOW\""), saved.contains("\"EntityDistance\": 48")));
    }

    /**
     * Joins the label, seven vanilla option values and fifteen config fields with spaces, turning
     * each into text with String.valueOf, so enums print by name and booleans as true or false.
     */
    private static String describe(Minecraft mc, AbstractWidget preset) {
        Options o = mc.options;
        RuOKConfig c = RuOK.get();
        return String.join(" ", List.of(preset.getMessage().getString(), o.renderDistance().get(), o.graphicsMode().get(), o.particles().get(),
                o.cloudStatus().get(), o.enableVsync().get(), o.ambientOcclusion().get(), o.entityShadows().get(), c.RenderWeather,
                c.MaxEntityEntities, c.EntityDistance, c.MaxBlockEntityCount, c.BlockEntityDistance, c.MaxParticleDistance, c.ParticleCountLimit,
                c.ParticlePerformance, c.ParticleFastCollision, c.ParticleLazyBrightness, c.VisibleCulling, c.SoftCull, c.DynamicEntityBudget,
                c.EntityRenderPerformance, c.AsyncCompute).stream().map(String::valueOf).toList());
    }
}

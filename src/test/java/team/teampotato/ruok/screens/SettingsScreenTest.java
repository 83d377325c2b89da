/*
 * Opens the mod's settings screen the way a mod list would: through the config screen factory
 * registered on the ruokmod container, with a plain screen as parent. It visits each sub-screen
 * and comes back to the very same settings screen. It then clicks every row once, recording which
 * boolean config fields each click flips, checks a hover tooltip, and leaves with Escape. Flipped
 * fields are found by snapshotting every public boolean field before and after each click, so the
 * names come out in row order. Escape must return to the parent and write every boolean to the
 * config file.
 */
package team.teampotato.ruok.screens;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.fml.ModList;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.launch.ForgeLauncher;
import team.teampotato.ruok.TestGame;
import team.teampotato.ruok.config.RuOK;
import team.teampotato.ruok.config.RuOKConfig;
import team.teampotato.ruok.gui.aui.screen.EntitiesConfigScreen;
import team.teampotato.ruok.gui.aui.screen.HudConfigScreen;
import team.teampotato.ruok.gui.aui.screen.ParticleConfigScreen;

class SettingsScreenTest {
    @TempDir
    Path dir;

    @Test
    void settingsScreenFromTheModListTogglesEachSwitchAndSavesOnEscape() throws Exception {
        Minecraft mc = ForgeLauncher.start(dir.toFile());
        // An anonymous plain screen is the parent, so Escape can later be checked against it by
        // identity.
        Screen modList = new Screen(Component.literal("Mods")) {};
        // The factory takes the game and the parent screen and returns the settings screen, which
        // setScreen then opens.
        mc.setScreen(ModList.get().getModContainerById("ruokmod").orElseThrow()
                .getCustomExtension(ConfigScreenHandler.ConfigScreenFactory.class).orElseThrow().screenFunction().apply(mc, modList));
        Screen settings = mc.screen;

        TestGame.click(mc, TestGame.widget(mc, "Entities"));
        assertTrue(mc.screen instanceof EntitiesConfigScreen);
        TestGame.click(mc, TestGame.widget(mc, "Back"));
        TestGame.click(mc, TestGame.widget(mc, "Particles"));
        assertTrue(mc.screen instanceof ParticleConfigScreen);
        TestGame.click(mc, TestGame.widget(mc, "Back"));
        TestGame.click(mc, TestGame.widget(mc, "HUD Layout"));
        assertTrue(mc.screen instanceof HudConfigScreen);
        TestGame.click(mc, TestGame.widget(mc, "Back"));
        // Back on every sub-screen must return the very instance opened from the factory, not a
        // new one.
        assertSame(settings, mc.screen);

        List<String> flipped = new ArrayList<>();
        for (AbstractWidget row : Rows.of(mc)) {
            Map<String, Boolean> before = switches();
            Rows.click(mc, row);
            // A field counts as flipped when its value after the click differs from the snapshot
            // taken before it. One row flipping several fields would add several names.
            switches().forEach((name, on) -> { if (on != before.get(name)) flipped.add(name); });
        }
        // Fourteen names in row order; a row that flips nothing adds none.
        assertEquals(List.of("Hud", "TextBackground", "GuiEasyRamMode", "GuiDisplayRamUsage", "AsyncCompute", "ParticlePerformance",
                "VisibleCulling", "SoftCull", "DynamicEntityBudget", "EntityRenderPerformance", "ParticleLazyBrightness",
                "BlockBreakParticle", "RenderDisplayItem", "isAlwaysShowItemCount"), flipped);

        AbstractWidget last = Rows.of(mc).get(13);
        mc.mouseHandler.setPosition(last.getX() + 30, last.getY() + 10);
        mc.runFrame();
        // The tooltip text is looked for in the frame read after a 2 ms pause, not in the hover
        // frame itself.
        Thread.sleep(2);
        assertTrue(TestGame.frame(mc).contains("Labels every dropped stack"));

        TestGame.escape(mc);
        assertSame(modList, mc.screen);
        JsonObject saved = JsonParser.parseString(Files.readString(dir.resolve("config/ruok.json"))).getAsJsonObject();
        // Every boolean field in memory must equal the same-named key in the saved JSON, and the
        // field name is the failure message.
        switches().forEach((name, on) -> assertEquals(on, saved.get(name).getAsBoolean(), name));
    }

    /**
     * Reads each public boolean field of the live config by reflection. The LinkedHashMap keeps
     * the order getFields returns, which sets the order names are added to flipped.
     */
    private static Map<String, Boolean> switches() throws IllegalAccessException {
        Map<String, Boolean> map = new LinkedHashMap<>();
        for (Field f : RuOKConfig.class.getFields()) if (f.getType() == boolean.class) map.put(f.getName(), f.getBoolean(RuOK.get()));
        return map;
    }
}

/*
 * Walks the HUD layout editor opened from the settings screen after three ticks in the demo world.
 * It resets every line, turns two back on, and drags the position line off screen and back. It
 * then leaves and checks both the saved file and where the line is drawn in game. drawnAt draws
 * one frame and returns the x and y of the first GUI text equal to the string.
 */
package team.teampotato.ruok.screens;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import team.teampotato.ruok.TestGame;
import team.teampotato.ruok.config.RuOK;
import team.teampotato.ruok.gui.aui.AuiScreen;
import team.teampotato.ruok.gui.aui.screen.ConfigButtonWidget;
import team.teampotato.ruok.util.render.text.HudTextConfigData;

class HudLayoutScreenTest {
    @TempDir
    Path dir;

    @Test
    void toggledAndDraggedEntryIsSavedAndDrawnAtItsNewPlace() throws Exception {
        Minecraft mc = TestGame.inWorld(dir, 3);
        mc.setScreen(new AuiScreen(null));
        Screen settings = mc.screen;
        TestGame.click(mc, TestGame.widget(mc, "HUD"));
        TestGame.click(mc, TestGame.widget(mc, "HUD Layout"));
        // One toggle per HUD line, in the same order as HudTextConfig: FPS is entry 0 and the
        // player position is entry 2, as used below.
        assertEquals(List.of("FPS", "CPU / GPU / RAM", "Player position", "Server", "Camera target", "Network TX / RX"), mc.screen.children().stream()
                .filter(c -> c instanceof ConfigButtonWidget).map(c -> ((ConfigButtonWidget) c).getMessage().getString()).toList());

        // Reset turns every line off: flags, entries and the saved file; no line is drawn and the toggles show off.
        TestGame.click(mc, TestGame.widget(mc, "Reset"));
        JsonObject reset = JsonParser.parseString(Files.readString(dir.resolve("config/ruok.json"))).getAsJsonObject();
        assertFalse(reset.get("HudFPS").getAsBoolean());
        assertTrue(reset.getAsJsonArray("HudTextConfig").asList().stream().noneMatch(e -> e.getAsJsonObject().get("enabled").getAsBoolean()));
        mc.tick();
        assertTrue(TestGame.frame(mc).stream().noneMatch(t -> t.startsWith("FPS:")));
        // Each toggle sets both its flag and its entry's enabled field.
        TestGame.click(mc, TestGame.widget(mc, "FPS"));
        assertTrue(RuOK.get().HudFPS && RuOK.get().HudTextConfig.get(0).enabled);
        TestGame.click(mc, TestGame.widget(mc, "Player position"));
        HudTextConfigData pos = RuOK.get().HudTextConfig.get(2);
        assertTrue(RuOK.get().HudPlayerPos && pos.enabled);
        mc.player.setPos(7.5, 64, 0.5);
        mc.tick();
        // Unmoved, the position line is drawn at (4, 30).
        assertEquals(List.of(4, 30), drawnAt(mc, "XYZ: 7.5 / 64.0 / 0.5"));

        // Dragged far past the bottom right, the line stops where the HUD keeps it, and is grabbed there again.
        mc.screen.mouseClicked(6, 33, 0);
        // The press at (6, 33) is 2 right and 3 down of the line's origin (4, 30), and 5000 − 6 =
        // 4994 and 5000 − 33 = 4967 give the delta passed here.
        mc.screen.mouseDragged(5000, 5000, 0, 4994, 4967);
        mc.screen.mouseReleased(5000, 5000, 0);
        // The clamped place is x = screen width − text width − 1 and y = screen height − 10.
        List<Integer> corner = List.of(mc.screen.width - mc.font.width("XYZ: 7.5 / 64.0 / 0.5") - 1, mc.screen.height - 10);
        assertEquals(corner, drawnAt(mc, "XYZ: 7.5 / 64.0 / 0.5"));
        // Grabbed at the same 2, 3 offset. The saved place below is the release point minus that
        // offset, 106 − 2 = 104 and 73 − 3 = 70, not the delta (100, 40) passed to the drag.
        mc.screen.mouseClicked(corner.get(0) + 2, corner.get(1) + 3, 0);
        mc.screen.mouseDragged(106, 73, 0, 100, 40);
        mc.screen.mouseReleased(106, 73, 0);
        // Escape saves and returns to the settings screen captured before HUD was opened.
        TestGame.escape(mc);
        assertSame(settings, mc.screen);
        JsonObject saved = JsonParser.parseString(Files.readString(dir.resolve("config/ruok.json"))).getAsJsonObject();
        assertTrue(saved.get("HudPlayerPos").getAsBoolean());
        // Entry 2 is saved with its key, the new place and its enabled flag.
        assertEquals("{\"key\":\"ruok.options.hud.playerpos.info\",\"x\":104,\"y\":70,\"enabled\":true}", saved.getAsJsonArray("HudTextConfig").get(2).toString());

        // After HUD is opened and escape pressed, no screen is open, so the frame below is the
        // in-game HUD.
        TestGame.click(mc, TestGame.widget(mc, "HUD"));
        TestGame.escape(mc);
        assertNull(mc.screen);
        mc.player.setPos(9.5, 64, 0.5);
        mc.tick();
        // In game the line is drawn at its saved (104, 70) and shows the new position.
        assertEquals(List.of(104, 70), drawnAt(mc, "XYZ: 9.5 / 64.0 / 0.5"));
    }

    private static List<Integer> drawnAt(Minecraft mc, String text) {
        mc.runFrame();
        GuiGraphics.Text t = mc.gameRenderer.getLastGuiGraphics().texts.stream().filter(x -> x.text().getString().equals(text)).findFirst().orElseThrow();
        return List.of(t.x(), t.y());
    }
}

/*
 * Starts one shared game in start and checks the mod's HUD in two places, as extra F3 debug lines
 * and as its own overlay, plus the text builders behind the overlay. Tests run in method-name
 * order. The first two restore the F3, hideGui and Hud toggles they flip, so later tests see the
 * normal overlay.
 */
package team.teampotato.ruok;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.Connection;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

import standin.launch.DemoWorld;
import team.teampotato.ruok.config.RuOK;
import team.teampotato.ruok.config.RuOKConfig;
import team.teampotato.ruok.util.render.text.HudTextConfigData;
import team.teampotato.ruok.util.render.text.HudTextConfigResolver;
import team.teampotato.ruok.util.render.text.TextInfoUtil;
import team.teampotato.ruok.util.render.text.TextUtil;

/** One game with every HUD entry on, the network line moved off screen and the position line past the left edge. */
@TestMethodOrder(MethodOrderer.MethodName.class)
class HudTest {
    @TempDir
    static Path dir;
    static Minecraft mc;

    @BeforeAll
    static void start() throws Exception {
        mc = TestGame.start(dir);
        List<HudTextConfigData> hud = RuOK.get().HudTextConfig;
        for (HudTextConfigData d : hud) HudTextConfigResolver.resolve(d).setEnable(true);
        // Entry 2 gets a negative x; the overlay test expects it drawn at x 1, pulled back onto
        // the screen.
        hud.get(2).x = -9;
        // Entry 5 at (400, 300) lies past the right and bottom edges; it is expected to be drawn
        // at (282, 230), back inside the window.
        hud.get(5).x = 400;
        hud.get(5).y = 300;
        DemoWorld.join(mc);
        DemoWorld.play(mc, 22);
    }

    static Matcher match(String regex, String text) {
        Matcher m = Pattern.compile(regex).matcher(text);
        assertTrue(m.matches(), text);
        return m;
    }

    static int num(Matcher m, int group) {
        return Integer.parseInt(m.group(group));
    }

    @Test
    void f3EndsWithTheModLinesAndHidesTheHud() {
        mc.getDebugOverlay().toggleOverlay();
        List<String> lines = TestGame.frame(mc);
        mc.getDebugOverlay().toggleOverlay();
        assertFalse(lines.stream().anyMatch(s -> s.startsWith("FPS: ")));
        // The mod's block is the last seven lines: a blank separator, then the entity, render
        // time, block entity, chunk, particle and task pool lines.
        List<String> mod = lines.subList(lines.size() - 7, lines.size());
        assertEquals("", mod.get(0));
        Matcher e = match("Entities: (\\d+) in world, (\\d+) visible, (\\d+) culled, list built in [\\d.E-]+ ms", mod.get(1));
        assertEquals(mc.level.getEntityCount(), num(e, 1));
        assertTrue(num(e, 2) > 0);
        // Every entity in the world is either visible or culled, so the two counts add up to the
        // world count; for example, 12 in the world with 9 visible means 3 culled.
        assertEquals(num(e, 1), num(e, 2) + num(e, 3));
        match("Entity render time: [\\d.]+ ms per frame, budget \\d+ entities", mod.get(2));
        Matcher b = match("Block entities: (\\d+) visible of 4, list built in [\\d.]+ ms", mod.get(3));
        assertTrue(num(b, 1) <= 4);
        assertEquals("Loaded chunks with block entities: 3", mod.get(4));
        match("Async particles: \\d+, batch size \\d+, \\d+ threads, running: (true|false)", mod.get(5));
        Matcher t = match("Task pool: \\d+ queued, \\d+ active, \\d+ core / \\d+ max threads, (\\d+) of (\\d+) tasks done, \\d+ rejected", mod.get(6));
        assertTrue(num(t, 1) <= num(t, 2) && num(t, 2) > 0);
    }

    @Test
    void overlayDrawsEachEntryAtItsPlaceWhileShown() {
        mc.tick();
        int fps = mc.getFps();
        mc.runFrame();
        GuiGraphics g = mc.gameRenderer.getLastGuiGraphics();
        String[] lines = {"FPS: " + fps + " \\| Avg: \\d+ \\| Max: \\d+", "CPU: \\d+% \\| GPU: 0% \\| MEM: [\\d.]+ [KMG]?B/[\\d.]+ [KMG]?B",
                "XYZ: 0\\.5 / 64\\.0 / 0\\.5", "Local tick: [\\d.]+ ms \\| TPS: 20", "Looking at 0\\.5 / 64\\.0 / 3\\.2, 2\\.7 blocks away",
                "TX: 5 \\| RX: 16 packets/s"};
        assertEquals(lines.length, g.texts.size());
        for (int i = 0; i < lines.length; i++) match(lines[i], g.strings().get(i));
        int w = 24 * 6; // the network line, 6 px a char
        // The list is flattened as x, y pairs. The first five lines sit 13 px apart from y 4, with
        // entry 2 clamped to x 1. The 24-char network line starts at x 427 - 144 - 1 = 282 on y
        // 230.
        assertEquals(List.of(4, 4, 4, 17, 1, 30, 4, 43, 4, 56, 427 - w - 1, 230),
                g.texts.stream().flatMap(t -> List.of(t.x(), t.y()).stream()).toList());
        // The sixth background fill runs from 2 px left of and above that text to x 428 and y 241,
        // in translucent grey.
        assertEquals(new GuiGraphics.Fill(427 - w - 3, 228, 428, 241, 0x90505050), g.fills.get(5));
        assertEquals(6, g.fills.size());

        // A negative pitch looks up, so the ray finds no block within 300 blocks and the looked-at
        // line reports none.
        mc.player.setXRot(-30);
        mc.tick();
        assertTrue(TestGame.frame(mc).contains("No block within 300.0 blocks"));

        // A new player on a connection to a named server adds a server line; of the two ping
        // samples, only the latest, 42, is shown.
        mc.setLevel(mc.level, new LocalPlayer(mc.level, new ClientPacketListener(new Connection(), new ServerData("S", "mc.test.lan"))), null);
        mc.getDebugOverlay().getPingLogger().logSample(80);
        mc.getDebugOverlay().getPingLogger().logSample(42);
        mc.tick();
        assertTrue(TestGame.frame(mc).contains("Server: mc.test.lan | Ping: 42 ms"));

        mc.options.hideGui = true;
        assertTrue(TestGame.frame(mc).isEmpty());
        mc.options.hideGui = false;
        RuOK.get().Hud = false;
        assertTrue(TestGame.frame(mc).isEmpty());
        RuOK.get().Hud = true;
    }

    @Test
    void textBuildersFollowTheirFlags() {
        RuOKConfig c = RuOK.get();
        c.HudGPU = false;
        match("CPU: \\d+% \\| MEM: \\S+ [KMG]?B/\\S+ [KMG]?B", TextInfoUtil.getSystemInfo().getString());
        c.HudCPU = false;
        c.HudGPU = true;
        match("GPU: 0% \\| MEM: .+", TextInfoUtil.getSystemInfo().getString());
        c.HudRAM = false;
        assertEquals("GPU: 0%", TextInfoUtil.getSystemInfo().getString());
        c.HudGPU = false;
        assertEquals("", TextInfoUtil.getSystemInfo().getString());

        // The lookahead requires exactly ten bar cells of pipes and spaces before the closing
        // bracket, and the body requires all pipes to come before any space.
        String bar = "\\[(?=[| ]{10}\\])\\|* *\\] ";
        c.GuiDisplayRamUsage = true;
        match(bar + "[\\d.]+ [KMG]?B/[\\d.]+ [KMG]?B", TextInfoUtil.getRAMText().getString());
        c.GuiEasyRamMode = true;
        match(bar + "\\d+%", TextInfoUtil.getRAMText().getString());
        c.GuiDisplayRamUsage = false;
        match("\\d+%", TextInfoUtil.getRAMText().getString());

        // getGradientColor maps a value in a range to a color between red and green. With the flag
        // false, 0 of 0..120 is red and 120 is green. With it true the direction flips and values
        // past the range take the nearer end, so 150 of 0..100 is red and -5 is green. The empty
        // range 5..5 gives grey.
        assertEquals(0xFF0000, TextUtil.getGradientColor(0, 0, 120, false).getValue());
        assertEquals(0x55FF55, TextUtil.getGradientColor(120, 0, 120, false).getValue());
        assertEquals(0xFF0000, TextUtil.getGradientColor(150, 0, 100, true).getValue());
        assertEquals(0x55FF55, TextUtil.getGradientColor(-5, 0, 100, true).getValue());
        assertEquals(0xAAAAAA, TextUtil.getGradientColor(5, 5, 5, true).getValue());
    }
}

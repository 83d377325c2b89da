/*
 * Starts the game through the Fabric launcher in a temp directory and checks one run from end to
 * end. It covers the loader type, the config file written at start, the FPS line in the demo
 * world, the async particle buffers filling, and shutdown. Each step runs on the state the
 * previous one left.
 */
package team.teampotato.ruok;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Queue;

import net.minecraft.client.Minecraft;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.launch.DemoWorld;
import team.teampotato.ruok.config.RuOK;
import team.teampotato.ruok.util.TaskManager;
import team.teampotato.ruok.util.loader.ModLoader;
import team.teampotato.ruok.util.particle.async.ParticleAsyncManager;

class StartTest {
    @TempDir
    Path dir;

    @Test
    void fabricStartWritesDefaultsDrawsTheHudAndRunsTheHooks() throws Exception {
        Minecraft mc = TestGame.start(dir);
        assertEquals(ModLoader.Type.FABRIC, ModLoader.getType());
        // The file exists right after start without the test writing it, holding six HUD text
        // entries and an entity distance of 64.
        JsonObject saved = JsonParser.parseString(Files.readString(dir.resolve("config/ruok.json"))).getAsJsonObject();
        assertEquals(6, saved.getAsJsonArray("HudTextConfig").size());
        assertEquals(64, saved.get("EntityDistance").getAsInt());

        // Turned on before joining, so the demo world's particles go through the async buffers
        // checked below.
        RuOK.get().ParticlePerformance = true;
        DemoWorld.join(mc);
        DemoWorld.play(mc, 12);
        assertTrue(TestGame.frame(mc).stream().anyMatch(s -> s.startsWith("FPS: ")));
        // The async particle buffers fill once a run on the pool has finished and swapped on a tick.
        for (int i = 0; i < 100 && ParticleAsyncManager.getRenderParticles().values().stream().allMatch(Queue::isEmpty); i++) DemoWorld.play(mc, 1);
        // The loop gives up after 100 single ticks, and this assertion then fails if every buffer
        // is still empty.
        assertFalse(ParticleAsyncManager.getRenderParticles().values().stream().allMatch(Queue::isEmpty));

        // Disconnecting empties the buffer map, and stopping shuts down the shared async executor.
        mc.disconnect();
        assertTrue(ParticleAsyncManager.getRenderParticles().isEmpty());
        mc.stop();
        assertTrue(TaskManager.getAsyncExecutor().isShutdown());
    }
}

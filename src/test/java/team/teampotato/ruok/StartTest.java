package team.teampotato.ruok;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.Minecraft;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.launch.DemoWorld;
import team.teampotato.ruok.config.RuOK;
import team.teampotato.ruok.util.loader.ModLoader;

class StartTest {
    @TempDir
    Path dir;

    @Test
    void fabricStartWritesDefaultsAndDrawsTheHud() throws Exception {
        Minecraft mc = TestGame.start(dir);
        assertEquals(ModLoader.Type.FABRIC, ModLoader.getType());
        Path file = dir.resolve("config/ruok.json");
        JsonObject saved = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
        assertEquals(6, saved.getAsJsonArray("HudTextConfig").size());
        assertEquals(64, saved.get("EntityDistance").getAsInt());

        DemoWorld.join(mc);
        DemoWorld.play(mc, 3);
        assertTrue(TestGame.frame(mc).stream().anyMatch(s -> s.startsWith("FPS: ")));
    }
}

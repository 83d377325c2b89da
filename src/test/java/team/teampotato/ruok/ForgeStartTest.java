/*
 * Starts the game through the Forge launcher and checks three things. The mod reports Forge. Its
 * container offers a config screen factory whose screen returns to the parent on escape. After
 * joining the demo world and playing, a frame shows an FPS line.
 */
package team.teampotato.ruok;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraftforge.client.ConfigScreenHandler.ConfigScreenFactory;
import net.minecraftforge.fml.ModList;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.launch.DemoWorld;
import standin.launch.ForgeLauncher;
import team.teampotato.ruok.gui.aui.AuiScreen;
import team.teampotato.ruok.util.loader.ModLoader;

class ForgeStartTest {
    @TempDir
    Path dir;

    @Test
    void forgeStartRegistersTheConfigScreenAndDrawsTheHud() throws Exception {
        Minecraft mc = ForgeLauncher.start(dir.toFile());
        assertEquals(ModLoader.Type.FORGE, ModLoader.getType());
        Screen parent = new Screen(Component.literal("Mods")) {};
        ConfigScreenFactory factory = ModList.get().getModContainerById("ruokmod").orElseThrow()
                .getCustomExtension(ConfigScreenFactory.class).orElseThrow();
        // assertInstanceOf both checks the type and returns the screen, so the factory's own
        // result is the screen that is shown.
        mc.setScreen(assertInstanceOf(AuiScreen.class, factory.screenFunction().apply(mc, parent)));
        TestGame.escape(mc);
        assertSame(parent, mc.screen);

        mc.setScreen(null);
        DemoWorld.join(mc);
        DemoWorld.play(mc, 3);
        // Any line starting with "FPS: " passes, so this checks only that the HUD drew under
        // Forge, not its numbers.
        assertTrue(TestGame.frame(mc).stream().anyMatch(s -> s.startsWith("FPS: ")));
    }
}

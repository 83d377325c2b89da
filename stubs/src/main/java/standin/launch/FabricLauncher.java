// Stand-in for the Fabric loader's client launch (not part of the game): runs the client entrypoints of
// fabric.mod.json, fires HudRenderCallback each frame and plays the demo world.
package standin.launch;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.client.Minecraft;

public final class FabricLauncher {
    public static void main(String[] args) throws Exception {
        Minecraft mc = start(new File(args.length > 0 ? args[0] : "run"));
        DemoWorld.join(mc);
        DemoWorld.play(mc, 60);
        DemoWorld.report(mc);
        mc.stop();
    }

    /** Builds the client in this game directory and starts the mods, as the loader does before any world. */
    public static Minecraft start(File gameDirectory) throws Exception {
        Minecraft mc = new Minecraft(gameDirectory);
        for (URL url : Collections.list(ClassLoader.getSystemResources("fabric.mod.json"))) {
            try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                JsonObject entrypoints = JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("entrypoints");
                if (entrypoints == null || !entrypoints.has("client")) continue;
                for (JsonElement e : entrypoints.getAsJsonArray("client")) {
                    String name = e.isJsonObject() ? e.getAsJsonObject().get("value").getAsString() : e.getAsString();
                    ((ClientModInitializer) Class.forName(name).getDeclaredConstructor().newInstance()).onInitializeClient();
                }
            }
        }
        mc.gui.addLayer((guiGraphics, partialTick) -> HudRenderCallback.EVENT.invoker().onHudRender(guiGraphics, partialTick));
        return mc;
    }
}

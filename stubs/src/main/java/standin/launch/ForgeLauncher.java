// Stand-in for Forge's mod loading (not part of the game): finds @Mod classes in the class-path directories,
// builds their containers, constructs them, registers the FORGE-bus @Mod.EventBusSubscriber classes, posts
// RenderGuiEvent.Pre each frame, plays the demo world and opens each mod's config screen.
package standin.launch;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;

import net.minecraft.client.Minecraft;
import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.ModContainer;
import net.minecraftforge.fml.ModList;

public final class ForgeLauncher {
    private static final String MOD = "Lnet/minecraftforge/fml/common/Mod;";
    private static final String SUBSCRIBER = "Lnet/minecraftforge/fml/common/Mod$EventBusSubscriber;";
    private static final List<String> MOD_IDS = new ArrayList<>();

    public static void main(String[] args) throws Exception {
        Minecraft mc = start(new File(args.length > 0 ? args[0] : "run"));
        DemoWorld.join(mc);
        DemoWorld.play(mc, 60);
        DemoWorld.report(mc);
        for (String modId : MOD_IDS) {
            ModContainer container = ModList.get().getModContainerById(modId).orElseThrow();
            container.getCustomExtension(ConfigScreenHandler.ConfigScreenFactory.class).ifPresent(factory -> {
                mc.setScreen(factory.screenFunction().apply(mc, null));
                DemoWorld.printScreen(mc);
            });
        }
        mc.stop();
    }

    /** Builds the client in this game directory and loads the mods, as FML does before any world. */
    public static Minecraft start(File gameDirectory) throws Exception {
        Minecraft mc = new Minecraft(gameDirectory);
        Map<String, String> mods = new LinkedHashMap<>();
        List<String> subscribers = new ArrayList<>();
        for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
            Path root = Path.of(entry);
            // Jars on the class path are skipped, whereas Forge reads mods from jar files with a
            // mods.toml.
            if (!Files.isDirectory(root)) continue;
            try (Stream<Path> files = Files.walk(root)) {
                for (Path file : files.filter(f -> f.toString().endsWith(".class")).toList()) scan(Files.readAllBytes(file), mods, subscribers);
            }
        }
        MOD_IDS.addAll(mods.values());
        for (String modId : mods.values()) ModList.get().add(new ModContainer(modId));
        for (String modClass : mods.keySet()) Class.forName(modClass).getDeclaredConstructor().newInstance();
        // The dist and modid in the annotation are ignored here and MOD-bus subscribers are
        // dropped, while Forge registers each subscriber only on its matching side and puts
        // MOD-bus ones on the mod's own bus.
        for (String subscriber : subscribers) MinecraftForge.EVENT_BUS.register(Class.forName(subscriber));
        mc.gui.addLayer((guiGraphics, partialTick) -> MinecraftForge.EVENT_BUS.post(new RenderGuiEvent.Pre(guiGraphics, partialTick)));
        return mc;
    }

    /** Reads the class annotations without loading the class. */
    private static void scan(byte[] bytes, Map<String, String> mods, List<String> subscribers) {
        ClassNode node = new ClassNode();
        new ClassReader(bytes).accept(node, ClassReader.SKIP_CODE | ClassReader.SKIP_DEBUG | ClassReader.SKIP_FRAMES);
        if (node.visibleAnnotations == null) return;
        String name = node.name.replace('/', '.');
        for (AnnotationNode a : node.visibleAnnotations) {
            if (a.desc.equals(MOD)) mods.put(name, (String) a.values.get(1));
            if (a.desc.equals(SUBSCRIBER) && !isModBus(a)) subscribers.add(name);
        }
    }

    private static boolean isModBus(AnnotationNode subscriber) {
        List<Object> values = subscriber.values == null ? List.of() : subscriber.values;
        for (int i = 0; i < values.size(); i += 2) {
            if (values.get(i).equals("bus")) return ((String[]) values.get(i + 1))[1].equals("MOD");
        }
        return false;
    }
}

// Stand-in for the mod loader (Fabric loader) part that applies mixins: a Java agent running the mod's Mixin configs.
package standin.loader;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.llamalad7.mixinextras.MixinExtrasBootstrap;
import java.io.InputStreamReader;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.ProtectionDomain;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.service.MixinService;

/**
 * Runs as a Java agent before main: gathers the configs of every fabric.mod.json, boots Mixin to
 * its default phase, then rewrites classes loaded afterwards outside the skipped prefixes, where
 * Fabric applies mixins inside its own class loader.
 */
public final class MixinAgent {
    private static final String[] SKIPPED = {
        "java/", "javax/", "jdk/", "sun/", "com/sun/", "standin/loader/", "org/spongepowered/", "com/llamalad7/",
        "org/objectweb/", "org/junit/", "junit/", "org/opentest4j/", "org/apiguardian/", "org/apache/maven/",
        "org/codehaus/plexus/", "com/google/", "org/slf4j/", "it/unimi/dsi/", "org/apache/commons/",
        "oshi/", "org/joml/", "org/jetbrains/", "org/intellij/",
    };

    private MixinAgent() {}

    public static void premain(String args, Instrumentation inst) throws Exception {
        // Name this service and its bootstrap, whatever the class path order of the ServiceLoader files: if sponge-mixin's
        // come first, its LaunchWrapper service breaks the lookup. Set even without configs, for code that touches Mixin later.
        if (System.getProperty("mixin.service") == null) System.setProperty("mixin.service", StandinMixinService.class.getName());
        if (System.getProperty("mixin.bootstrapService") == null) System.setProperty("mixin.bootstrapService", StandinMixinServiceBootstrap.class.getName());

        Set<String> configs = new LinkedHashSet<>();
        for (URL url : Collections.list(ClassLoader.getSystemClassLoader().getResources("fabric.mod.json"))) {
            try (InputStreamReader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                JsonObject mod = JsonParser.parseReader(reader).getAsJsonObject();
                if (!mod.has("mixins")) continue;
                for (JsonElement entry : mod.getAsJsonArray("mixins")) {
                    // Each config is taken whatever its environment entry says, while Fabric loads
                    // a client-only or server-only config just on that side.
                    configs.add(entry.isJsonObject() ? entry.getAsJsonObject().get("config").getAsString() : entry.getAsString());
                }
            }
        }
        if (configs.isEmpty()) {
            System.err.println("[standin] no fabric.mod.json with mixins on the class path: no mixins applied");
            return;
        }

        MixinBootstrap.init();
        configs.forEach(Mixins::addConfiguration);
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);

        IMixinTransformer transformer = StandinMixinService.transformerFactory.createTransformer();
        MixinExtrasBootstrap.init(); // registers its extensions on the transformer, so it must exist by now
        inst.addTransformer(new Transformer(transformer));
        System.err.println("[standin] applying mixin configs " + configs + " with Mixin service " + MixinService.getService().getName());
    }

    private record Transformer(IMixinTransformer mixin) implements ClassFileTransformer {
        @Override
        public byte[] transform(ClassLoader loader, String className, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
            if (loader == null || className == null || redefined != null) return null;
            for (String prefix : SKIPPED) if (className.startsWith(prefix)) return null;
            String name = className.replace('/', '.');
            try {
                byte[] result = mixin.transformClassBytes(name, name, bytes);
                return result == bytes ? null : result;
            } catch (Throwable t) {
                System.err.println("[standin] mixin transformation of " + name + " failed, class left unchanged:");
                t.printStackTrace();
                return null;
            }
        }
    }
}

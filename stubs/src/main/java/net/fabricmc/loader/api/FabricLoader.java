// Stand-in for the Fabric loader's FabricLoader: the mods are the ids of the fabric.mod.json files on the class path.
package net.fabricmc.loader.api;

import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.IOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class FabricLoader {
    private static FabricLoader instance;
    private final Set<String> modIds = new HashSet<>();

    private FabricLoader() {
        try {
            for (URL url : Collections.list(FabricLoader.class.getClassLoader().getResources("fabric.mod.json"))) {
                try (Reader r = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    this.modIds.add(JsonParser.parseReader(r).getAsJsonObject().get("id").getAsString());
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static synchronized FabricLoader getInstance() {
        if (instance == null) instance = new FabricLoader();
        return instance;
    }

    /**
     * Only ids from fabric.mod.json files count; Fabric also reports built-in mods such as
     * minecraft and java.
     */
    public boolean isModLoaded(String id) {
        return this.modIds.contains(id);
    }
}

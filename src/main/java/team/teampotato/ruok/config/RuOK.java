/*
 * Keeps one lazily loaded RuOKConfig in a static field and moves it to and from a pretty-printed
 * Gson JSON file. get loads on first use, load replaces the field from disk, and save writes the
 * current value back, creating the config folder first. All three lock the class, so get never
 * sees a load half done.
 */
package team.teampotato.ruok.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.Minecraft;

import team.teampotato.ruok.RuOKMod;

/**
 * Holds the config read from {@code <game dir>/config/ruok.json}; a missing file is created with the defaults.
 */
public final class RuOK {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static RuOKConfig config;

    public static synchronized RuOKConfig get() {
        if (config == null) load();
        return config;
    }

    public static synchronized void load() {
        Path file = path();
        if (!Files.exists(file)) {
            config = new RuOKConfig();
            // save reads the field through get, which finds it already set here, so this does not
            // recurse into load.
            save();
            return;
        }
        try (Reader reader = Files.newBufferedReader(file)) {
            config = GSON.fromJson(reader, RuOKConfig.class);
        } catch (IOException | JsonParseException e) {
            RuOKMod.LOGGER.error("Cannot read {}, using the defaults", file, e);
        }
        // An empty file makes fromJson return null. On a read or parse error, a config from an
        // earlier load is kept, and defaults are used only if the field is still null.
        if (config == null) config = new RuOKConfig();
    }

    public static synchronized void save() {
        Path file = path();
        try {
            Files.createDirectories(file.getParent());
            Files.writeString(file, GSON.toJson(get()));
        } catch (IOException e) {
            RuOKMod.LOGGER.error("Cannot write {}", file, e);
        }
    }

    private static Path path() {
        return Minecraft.getInstance().gameDirectory.toPath().resolve("config").resolve("ruok.json");
    }
}

/*
 * Gathers hardware, mixin and thread snapshots and writes them, with version and time metadata, as
 * one pretty-printed JSON file in a new timestamped folder under logs. The groups map keeps
 * insertion order, so the JSON sections appear as hardware, mixins, threads. If the folder cannot
 * be created or the file cannot be written, the error is logged and the save is dropped.
 */
package team.teampotato.ruok.util.collector;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;

import team.teampotato.ruok.RuOKMod;

/**
 * Class tracker output. Writes a system snapshot as JSON
 * @see HardwareSnapshotCollector
 * @see MixinCollector
 * @see ThreadCollector
 */
public class InfoOutputManager {

    private static final Gson GSON =
            new GsonBuilder().setPrettyPrinting().create();

    public record InfoSnapshot(
            InfoSnapshot.Meta meta,
            Map<String, Object> groups
    ) {

        public record Meta(
                String minecraftVersion,
                String modVersion,
                String javaVersion,
                long timestamp
        ) {}
    }

    public static void saveSystem() {
        // The name has second resolution, so two saves in the same second share a folder and the
        // later one overwrites the file.
        String ts = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        // A relative path, resolved against the process working directory.
        String baseDir = "logs/class_tracker_" + ts;

        try {
            Files.createDirectories(Paths.get(baseDir));
        } catch (IOException e) {
            RuOKMod.LOGGER.error("Create dir failed", e);
            return;
        }

        // timestamp is epoch milliseconds, read separately from the folder name's clock reading.
        var meta = new InfoSnapshot.Meta(
                Minecraft.getInstance().getLaunchedVersion(), "1.7.4 Pre-Release_5",
                Runtime.version().toString(),
                System.currentTimeMillis()
        );

        Map<String, Object> groups = new LinkedHashMap<>();
        groups.put("hardware", HardwareSnapshotCollector.collect());
        groups.put("mixins",   MixinCollector.collect());
        groups.put("threads",  ThreadCollector.collect());

        saveJson(baseDir, "system_snapshot.json", new InfoSnapshot(meta, groups));
    }

    private static void saveJson(String dir, String name, Object obj) {
        try {
            Files.writeString(
                    Paths.get(dir, name),
                    GSON.toJson(obj)
            );
        } catch (IOException e) {
            RuOKMod.LOGGER.error("Failed write json: {}", name, e);
        }
    }
}

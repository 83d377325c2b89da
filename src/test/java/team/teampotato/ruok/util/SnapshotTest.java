/*
 * Raises used heap to 92 percent, ticks the game across a wait of just over a second, frees the
 * memory, then repeats the cycle. Exactly two system snapshots must result, one per high span. A
 * JFR recording started before the test must be dumped on stop into a new class_tracker_ folder
 * under logs. New folders are found by listing logs before and after, and the finally block
 * deletes them whatever the outcome.
 */
package team.teampotato.ruok.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import jdk.jfr.Recording;

import net.minecraft.client.Minecraft;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import team.teampotato.ruok.TestGame;

class SnapshotTest {
    @TempDir
    static Path dir;

    @Test
    void heapOver90PercentWritesOneSnapshotUntilItDropsAndStopDumpsTheRecording() throws Exception {
        List<Path> before = trackers();
        try {
            Minecraft mc = TestGame.inWorld(dir, 2);
            Recording recording = new Recording();
            recording.start();
            List<long[]> hold = new ArrayList<>();
            fill(hold);
            // Two ticks just over a second apart while usage stays high must still give one
            // snapshot for this span.
            mc.tick();
            Thread.sleep(1100);
            mc.tick();
            // Dropping the arrays and running gc lets the next tick see usage fall, which lets the
            // second high span write again.
            hold.clear();
            System.gc();
            mc.tick();
            fill(hold);
            Thread.sleep(1100);
            mc.tick();
            hold.clear();
            // Stopping the game dumps the running recording into a tracker folder.
            mc.stop();

            List<Path> made = trackers();
            made.removeAll(before);
            // Only new folders holding system_snapshot.json count, and two are expected.
            List<Path> files = made.stream().map(d -> d.resolve("system_snapshot.json")).filter(Files::exists).toList();
            assertEquals(2, files.size());
            JsonObject snap = JsonParser.parseString(Files.readString(files.get(0))).getAsJsonObject();
            JsonObject meta = snap.getAsJsonObject("meta"), groups = snap.getAsJsonObject("groups");
            assertEquals("1.21.1", meta.get("minecraftVersion").getAsString());
            assertTrue(meta.get("modVersion").getAsString().startsWith("1.7.4"));
            assertEquals(Runtime.version().toString(), meta.get("javaVersion").getAsString());
            assertTrue(groups.getAsJsonObject("hardware").getAsJsonObject("cpu").get("cores").getAsInt() > 0);
            JsonObject mixins = groups.getAsJsonObject("mixins");
            JsonObject config = mixins.getAsJsonArray("configs").get(0).getAsJsonObject();
            assertEquals("ruok.mixins.json", config.get("name").getAsString());
            assertTrue(config.get("targets").toString().contains("\"net.minecraft.client.renderer.entity.ItemEntityRenderer\""));
            // targetSummary maps each target class to the configs that change it; here Minecraft
            // maps to ruok.mixins.json alone.
            assertEquals("[\"ruok.mixins.json\"]", mixins.getAsJsonObject("targetSummary").get("net.minecraft.client.Minecraft").toString());
            assertTrue(groups.getAsJsonObject("threads").get("threads").toString().contains("\"name\":\"Render thread\""));
            // The dump's file name carries the id JFR gave this recording.
            assertTrue(made.stream().anyMatch(d -> Files.exists(d.resolve("recording_" + recording.getId() + ".jfr"))));
        } finally {
            List<Path> made = trackers();
            made.removeAll(before);
            // Sorting the walk in reverse deletes files before the folders that contain them.
            for (Path d : made) try (Stream<Path> s = Files.walk(d)) { s.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete); }
            // File.delete removes logs only when it is empty, so a logs folder that held other
            // files before the test remains.
            new File("logs").delete();
        }
    }

    /**
     * Keeps adding 128 KiB arrays (16384 longs) while used heap, total minus free, is under 92
     * percent of the maximum. The percentage uses integer division, and hold keeps every array
     * reachable.
     */
    private static void fill(List<long[]> hold) {
        Runtime rt = Runtime.getRuntime();
        while ((rt.totalMemory() - rt.freeMemory()) * 100 / rt.maxMemory() < 92) hold.add(new long[16384]);
    }

    /**
     * Lists the class_tracker_ entries under logs, or returns an empty list when logs does not
     * exist. The result is a mutable ArrayList, so callers can removeAll.
     */
    private static List<Path> trackers() throws Exception {
        if (!Files.isDirectory(Path.of("logs"))) return new ArrayList<>();
        try (Stream<Path> s = Files.list(Path.of("logs"))) {
            return new ArrayList<>(s.filter(p -> p.getFileName().toString().startsWith("class_tracker_")).toList());
        }
    }
}

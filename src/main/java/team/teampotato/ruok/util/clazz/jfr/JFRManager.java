package team.teampotato.ruok.util.clazz.jfr;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;

import jdk.jfr.FlightRecorder;
import jdk.jfr.Recording;
import jdk.jfr.RecordingState;

import team.teampotato.ruok.RuOKMod;

/**
 * On shutdown, stops each running Flight Recorder recording and dumps it beside the system snapshots.
 */
public final class JFRManager {
    public static void stop() {
        // Without a recorder there is nothing to dump, and asking for one would start it.
        if (!FlightRecorder.isInitialized()) return;
        Path dir = Paths.get("logs/class_tracker_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()));
        for (Recording recording : FlightRecorder.getFlightRecorder().getRecordings()) {
            if (recording.getState() != RecordingState.RUNNING) continue;
            try {
                Files.createDirectories(dir);
                recording.dump(dir.resolve("recording_" + recording.getId() + ".jfr"));
            } catch (IOException e) {
                RuOKMod.LOGGER.error("Failed to dump JFR recording {}", recording.getId(), e);
            }
            recording.stop();
        }
    }
}

/*
 * Keeps the newest 60 FPS readings and their running sum, so averaging needs no loop; both methods
 * synchronize on the class.
 */
package team.teampotato.ruok.util;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Average over the last SAMPLES readings.
 */
public final class FPSUtil {
    private static final int SAMPLES = 60;
    private static final Deque<Integer> FPS = new ArrayDeque<>();
    private static long sum;

    public static synchronized void addFPS(int fps) {
        FPS.addLast(fps);
        sum += fps;
        // A 61st reading evicts the oldest one and subtracts it from sum.
        if (FPS.size() > SAMPLES) sum -= FPS.removeFirst();
    }

    public static synchronized int getAverageFPS() {
        return FPS.isEmpty() ? 0 : (int) Math.round((double) sum / FPS.size());
    }
}

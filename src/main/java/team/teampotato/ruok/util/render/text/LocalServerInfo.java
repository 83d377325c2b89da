/*
 * Builds a translated text line with the integrated server's mean tick time and its TPS, each
 * colored by TextUtil, or an empty component when no singleplayer server is running.
 */
package team.teampotato.ruok.util.render.text;

import com.google.common.math.Stats;

import net.minecraft.client.Minecraft;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.ServerTickRateManager;
import net.minecraft.util.TimeUtil;

import org.jetbrains.annotations.NotNull;

public class LocalServerInfo {
    public static @NotNull MutableComponent getText() {
        IntegratedServer integratedServer = Minecraft.getInstance().getSingleplayerServer();
        if (integratedServer != null) {
            // TPS is colored on a 0 to 20 scale and tick time on a 0 to 100 scale, and they are
            // passed to the translation with tick time first.
            MutableComponent tps = TextUtil.getColorTextToFormat(getTps(integratedServer), 0, 20, false);
            MutableComponent tick = TextUtil.getColorTextToFormat(getTickTime(integratedServer), 0, 100, true);
            return Component.translatable("ruok.options.gui.server.local.ticktime", tick, tps);
        } else {
            return Component.empty();
        }
    }

    private static double getTps(@NotNull MinecraftServer server) {
        final long[] times = server.getTickTimesNanos();
        final ServerTickRateManager tickRateManager = server.tickRateManager();
        final double tickTime = Stats.meanOf(times) / TimeUtil.NANOSECONDS_PER_MILLISECOND;
        // Clamping the mean up to the target tick interval caps TPS at the tick rate: at a 50 ms
        // target, a 12 ms mean gives 1000 / 50 = 20, and an 80 ms mean gives 1000 / 80 = 12.5.
        return TimeUtil.MILLISECONDS_PER_SECOND / Math.max(tickTime, tickRateManager.millisecondsPerTick());
    }


    /**
     * Uses the same mean as getTps but without the clamp, so it can fall below the target
     * interval.
     */
    private static double getTickTime(@NotNull MinecraftServer server) {
        final long[] times = server.getTickTimesNanos();
        return Stats.meanOf(times) / TimeUtil.NANOSECONDS_PER_MILLISECOND;
    }
}

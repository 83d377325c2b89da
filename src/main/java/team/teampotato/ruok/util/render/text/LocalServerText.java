/*
 * Builds the HUD line for the integrated singleplayer server, showing mean tick time and TPS. When
 * no integrated server exists, as on a remote server, it returns an empty component. Both values
 * come from the mean of the server's recorded tick durations in nanoseconds, converted to
 * milliseconds. TPS is capped at the tick rate manager's target rate.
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

public class LocalServerText {

    public static @NotNull MutableComponent getText() {
        IntegratedServer server = Minecraft.getInstance().getSingleplayerServer();
        if (server != null) {
            // Colours TPS over the range 0 to 20 and tick time over 0 to 100; the translation
            // takes tick time first, then TPS.
            MutableComponent tps = TextUtil.getColorTextToFormat(getTps(server), 0, 20, false);
            MutableComponent tick = TextUtil.getColorTextToFormat(getTickTime(server), 0, 100, true);
            return Component.translatable("ruok.options.gui.server.local.ticktime", tick, tps);
        }
        return Component.empty();
    }

    private static double getTps(@NotNull MinecraftServer server) {
        long[] times = server.getTickTimesNanos();
        ServerTickRateManager tickRateManager = server.tickRateManager();
        double tickTime = Stats.meanOf(times) / TimeUtil.NANOSECONDS_PER_MILLISECOND;
        // Divides by the larger of the mean and the target tick length. With a 50 ms target, a 30
        // ms mean still gives 20 TPS, and an 80 ms mean gives 12.5.
        return TimeUtil.MILLISECONDS_PER_SECOND / Math.max(tickTime, tickRateManager.millisecondsPerTick());
    }

    private static double getTickTime(@NotNull MinecraftServer server) {
        long[] times = server.getTickTimesNanos();
        return Stats.meanOf(times) / TimeUtil.NANOSECONDS_PER_MILLISECOND;
    }
}

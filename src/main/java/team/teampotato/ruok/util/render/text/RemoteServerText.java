/*
 * Builds the HUD line for a multiplayer server, showing its address and ping. A missing player,
 * connection or server data yields an empty component. Once the address is known, a missing debug
 * overlay, ping logger or sample falls back to the same line with a ping of 0.
 */
package team.teampotato.ruok.util.render.text;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.util.debugchart.LocalSampleLogger;

import org.jetbrains.annotations.NotNull;

public class RemoteServerText {
    /**
     * Holds the client instance captured when the class loads, and every call reads through it.
     */
    private static final Minecraft mc = Minecraft.getInstance();
    public static @NotNull MutableComponent getText() {
        if (mc.player == null) return Component.empty();
        ClientPacketListener connection = mc.getConnection();
        if (connection == null) return Component.empty();
        if (connection.getServerData() == null) return Component.empty();
        String address = connection.getServerData().ip;
        if (mc.getDebugOverlay() == null) return getErrorText(address);
        LocalSampleLogger pingLog = mc.getDebugOverlay().getPingLogger();
        if (pingLog == null) return getErrorText(address);
        if (pingLog.size() <= 0) return getErrorText(address);
        // Uses only the newest sample, not an average.
        long pingMs = pingLog.get(pingLog.size() - 1);
        return Component.translatable("ruok.options.gui.server.remote.info", address, pingMs);
    }

    /**
     * Uses the same translation key as a real reading, so an unavailable ping shows as 0 ms.
     */
    private static @NotNull MutableComponent getErrorText(String address) {
        return Component.translatable("ruok.options.gui.server.remote.info", address, 0);
    }
}

/*
 * Builds the HUD's text lines as chat components and keeps each one in a public static cache field
 * that other code reads. refresh checks the config toggles and rebuilds only the enabled lines.
 * The system and server lines go through LazyRunnable wrappers rather than being rebuilt directly.
 * Numbers are colored through TextUtil.getColorText, and memory figures come from SystemStats. The
 * FPS line remembers its last inputs so it rebuilds its component only when they change.
 */
package team.teampotato.ruok.util.render.text;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;

import team.teampotato.ruok.config.RuOK;
import team.teampotato.ruok.util.FPSUtil;
import team.teampotato.ruok.util.SystemStats;
import team.teampotato.ruok.util.hook.LazyRunnable;

public class TextInfoUtil {

    private static final Minecraft mc = Minecraft.getInstance();
    /**
     * Each cache starts empty, so readers get a blank line rather than null before the first
     * refresh or while its toggle is off.
     */
    public static MutableComponent FPS_CACHE = Component.empty();
    public static MutableComponent SYSTEM_CACHE = Component.empty();
    public static MutableComponent PLAYER_POS_CACHE = Component.empty();
    public static MutableComponent SERVER_CACHE = Component.empty();
    public static MutableComponent CAMERA_TARGET_CACHE = Component.empty();
    public static MutableComponent RXTX_CACHE = Component.empty();
    public static MutableComponent LOCAL_SERVER_CACHE = Component.empty();

    /**
     * Highest FPS seen by getFPSText. Nothing in this class lowers it, so it is a running peak
     * that starts from zero.
     */
    private static int maxFPS = 0;

    /**
     * Each wrapper holds an assignment into a cache field, and refresh calls run() on it instead
     * of assigning directly.
     */
    private static final LazyRunnable SYSTEM_LAZY = new LazyRunnable(20, () -> SYSTEM_CACHE = getSystemInfo());
    private static final LazyRunnable LOCAL_SERVER_LAZY = new LazyRunnable(40, () -> LOCAL_SERVER_CACHE = LocalServerText.getText());
    private static final LazyRunnable REMOTE_SERVER_LAZY = new LazyRunnable(10, () -> SERVER_CACHE = RemoteServerText.getText());

    public static void refresh() {
        if (RuOK.get().HudFPS) FPS_CACHE = getFPSText();
        // Any one of the three toggles enables the combined line, and getSystemInfo then picks
        // which parts to include.
        if (RuOK.get().HudCPU || RuOK.get().HudRAM || RuOK.get().HudGPU) SYSTEM_LAZY.run();
        if (RuOK.get().HudPlayerPos) PLAYER_POS_CACHE = getPlayerPosText();
        if (RuOK.get().HudServer) {
            if (mc.isSingleplayer()) {
                LOCAL_SERVER_LAZY.run();
                // In singleplayer the server line shows the local-server text. The reference is
                // copied on each refresh, so it follows LOCAL_SERVER_CACHE after the wrapper
                // replaces it. Remote games write SERVER_CACHE inside REMOTE_SERVER_LAZY itself.
                SERVER_CACHE = LOCAL_SERVER_CACHE;
            } else {
                REMOTE_SERVER_LAZY.run();
            }
        }
        if (RuOK.get().HudCameraTarget) CAMERA_TARGET_CACHE = getCameraTargetText();
        if (RuOK.get().HudRXTX) RXTX_CACHE = getRXTXData();
    }

    @NotNull
    public static MutableComponent getPlayerPosText() {
        LocalPlayer player = mc.player;
        // With no player, for example when no world is loaded, an empty component is returned.
        // Coordinates keep one decimal, so 12.345 becomes "12.3".
        if (player != null) {
            return Component.translatable("ruok.options.gui.player.pos",
                    String.format("%.1f", player.getX()),
                    String.format("%.1f", player.getY()),
                    String.format("%.1f", player.getZ())
            );
        }
        return Component.empty();
    }

    private static int lastFPS;
    private static int lastAvg;
    private static int lastMax;
    /**
     * Every call records the current FPS in FPSUtil, so the averaged samples depend on how often
     * this runs. If the current value, the average and the peak all equal the previous call's
     * values, the existing FPS_CACHE is returned unchanged. On the first call all three are
     * compared against 0.
     */
    public static MutableComponent getFPSText() {
        int current = mc.getFps();
        if (current > maxFPS) {
            maxFPS = current;
        }
        FPSUtil.addFPS(current);
        int avg = FPSUtil.getAverageFPS();
        if (current == lastFPS && avg == lastAvg && maxFPS == lastMax) {
            return FPS_CACHE;
        }
        lastFPS = current;
        lastAvg = avg;
        lastMax = maxFPS;

        // Each value is graded on 0 to 120 with ascending false, so higher FPS shades toward green
        // and low FPS toward red.
        FPS_CACHE = Component.translatable("ruok.options.gui.fps",
                TextUtil.getColorText(current, 0, 120, false),
                TextUtil.getColorText(avg, 0, 120, false),
                TextUtil.getColorText(maxFPS, 0, 120, false)
        );
        return FPS_CACHE;
    }

    @NotNull
    public static MutableComponent getSystemInfo() {
        // Parts appear in CPU, GPU, RAM order, with " | " only between parts that are present. For
        // example, with CPU and RAM on and GPU off the result is "cpu | mem".
        MutableComponent info = Component.empty();
        boolean addSeparator = false;

        if (RuOK.get().HudCPU) {
            info.append(Component.translatable("ruok.options.gui.cpu", getCPUText()));
            addSeparator = true;
        }
        if (RuOK.get().HudGPU) {
            if (addSeparator) info.append(Component.nullToEmpty(" | "));
            info.append(Component.translatable("ruok.options.gui.gpu", getGPUText()));
            addSeparator = true;
        }
        if (RuOK.get().HudRAM) {
            if (addSeparator) info.append(Component.nullToEmpty(" | "));
            info.append(Component.translatable("ruok.options.gui.mem", getRAMText()));
        }
        return info;
    }

    public static MutableComponent getGPUText() {
        // Utilization above 100 is capped at 100 before the int cast truncates it, so 99.9 shows
        // as 99.
        return TextUtil.getColorText((int)Math.min(mc.getGpuUtilization(), 100.0), 0, 100, true);
    }

    public static MutableComponent getCPUText() {
        // The cast truncates the fraction, and higher load shades toward red.
        int cpuLoad = (int) SystemStats.getCpuLoadPercent();
        return TextUtil.getColorText(cpuLoad, 0, 100, true);
    }

    public static MutableComponent getCameraTargetText() {
        final double maxDistance = 300;
        Entity cameraEntity = mc.getCameraEntity();

        if (cameraEntity != null && mc.level != null) {
            // Casts a 300-block ray from the camera entity with partial tick 1.0. The false
            // argument leaves fluids out of the hit test.
            HitResult hit = cameraEntity.pick(maxDistance, 1.0F, false);

            if (hit.getType() == HitResult.Type.BLOCK) {
                Vec3 hitPos = hit.getLocation();
                Vec3 cameraEntityPos = cameraEntity.position();

                // Use Pythagoras Theorem to calculate the distance between the camera and the target block
                // sqrt((x2 - x1)^2 + (y2 - y1)^2 + (z2 - z1)^2)
                double distance = Math.sqrt(Math.pow(hitPos.x - cameraEntityPos.x, 2) + Math.pow(hitPos.y - cameraEntityPos.y, 2) + Math.pow(hitPos.z - cameraEntityPos.z, 2));

                return Component.translatable("ruok.options.gui.camera.pos",
                        String.format("%.1f", hitPos.x),
                        String.format("%.1f", hitPos.y),
                        String.format("%.1f", hitPos.z),
                        String.format("%.1f", distance)
                );
            } else {
                // Any result that is not a block, including a miss, gives this message with the
                // range passed as the double 300.0.
                return Component.translatable("ruok.options.gui.camera.no_block", maxDistance);
            }
        }
        return Component.empty();
    }

    @NotNull
    public static MutableComponent getRXTXData() {
        // Without a client connection, for example in the main menu, the line is empty.
        if (mc.getConnection() != null) {
            Connection clientConnection = mc.getConnection().getConnection();

            float rx = clientConnection.getAverageReceivedPackets();
            float tx = clientConnection.getAverageSentPackets();

            // Average packet counts are rounded to whole numbers and graded on 0 to 3000, with
            // higher values shading toward red. The sent value is passed before the received one.
            MutableComponent txText = TextUtil.getColorText(Math.round(tx), 0, 3000, true);
            MutableComponent rxText = TextUtil.getColorText(Math.round(rx), 0, 3000, true);

            return Component.translatable("ruok.options.gui.server,remote.dataio", txText, rxText);
        }

        return Component.empty();
    }

    /**
     * Easy mode shows a percentage and normal mode shows used/max sizes. GuiDisplayRamUsage puts
     * the ten-cell bar in front of either one.
     */
    public static Component getRAMText() {
        if (RuOK.get().GuiEasyRamMode) {
            return handleEasyRamMode();
        } else {
            return handleNormalRamMode();
        }
    }

    private static Component handleEasyRamMode() {
        if (RuOK.get().GuiDisplayRamUsage) {
            // With the bar on, the result looks like "[|||||     ] 52%".
            return displayRamUsage().append(" ").append(TextUtil.getColorText(SystemStats.getMemoryUsagePercent(), 0, 100, true)).append("%");
        } else {
            return TextUtil.getColorText(SystemStats.getMemoryUsagePercent(), 0, 100, true).append("%");
        }
    }

    private static Component handleNormalRamMode() {
        if (RuOK.get().GuiDisplayRamUsage) {
            return displayRamUsage().append(" ").append(formatRamInfo());
        } else {
            return formatRamInfo();
        }
    }

    private static Component formatRamInfo() {
        MutableComponent text = Component.empty();
        text.append(formatByte(SystemStats.getUsedMemoryBytes()));
        text.append("/");
        text.append(formatByte(SystemStats.getMaxMemoryBytes()));
        return text;
    }

    /**
     * Picks the largest unit that keeps the value under 1024 and shows two decimals: 1536 gives
     * "1.50 KB" and 3221225472 gives "3.00 GB". Values under 1024 print as a double, such as
     * "512.0 B". The GB divisor 1024*1024*1024 still fits in an int.
     */
    private static String formatByte(double bytes) {
        if (bytes < 1024) return bytes + " B";
        if (bytes < 1024 * 1024) {
            double kb = bytes / 1024;
            return String.format("%.2f KB", kb);
        }
        if (bytes < 1024 * 1024 * 1024) {
            double mb = bytes / (1024 * 1024);
            return String.format("%.2f MB", mb);
        }
        double gb = bytes / (1024 * 1024 * 1024);
        return String.format("%.2f GB", gb);
    }

    public static MutableComponent displayRamUsage() {
        MutableComponent text = Component.empty();
        MutableComponent bar;

        int cellCount = 10;
        int usagePercentage = SystemStats.getMemoryUsagePercent();
        // Integer division gives one cell per full 10 percent, so 73 gives 7 cells. Anything from
        // 100 up is held at 10.
        int numBars = usagePercentage / 10;
        if (numBars > cellCount) {
            numBars = cellCount;
        }

        bar = Component.empty().append("[");

        for (int i = 0; i < cellCount; i++) {
            if (i < numBars) {
                Style style;
                // Color depends on the cell's position, not on the usage value. With 7 cells,
                // cells 0 to 2 are green, 3 to 5 yellow and 6 gold. Red needs cell 9, so it
                // appears only at 100 percent or more.
                float ratio = (float) i / cellCount;

                if (ratio < 0.3f) {
                    style = text.getStyle().withColor(ChatFormatting.GREEN);
                } else if (ratio < 0.6f) {
                    style = text.getStyle().withColor(ChatFormatting.YELLOW);
                } else if (ratio < 0.85f) {
                    style = text.getStyle().withColor(ChatFormatting.GOLD);
                } else {
                    style = text.getStyle().withColor(ChatFormatting.RED);
                }

                bar.append(Component.literal("|").setStyle(style));
            } else {
                // Unfilled cells are spaces, so the bar stays ten cells wide between the brackets.
                bar.append(" ");
            }
        }
        bar.append("]");
        return bar;
    }

}

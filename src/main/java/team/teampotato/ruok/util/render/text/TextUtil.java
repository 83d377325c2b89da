/*
 * Draws the HUD entries from TextManager onto the screen and supplies colored number text for the
 * lines built elsewhere. render reads the current entry list on each call, clamps each entry
 * inside the scaled window and can fill a background first. getGradientColor maps a value's
 * position in a range onto a five-stop green-to-red palette, which every getColorText variant
 * uses.
 */
package team.teampotato.ruok.util.render.text;

import java.text.DecimalFormat;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextColor;

import org.jetbrains.annotations.NotNull;

import team.teampotato.ruok.config.RuOK;

public class TextUtil {
    private static final Minecraft mc = Minecraft.getInstance();
    /**
     * Text color for render, -1 by default. setColor replaces it for all later draws.
     */
    private static int color = -1;

    public static void setColor(int color) {
        TextUtil.color = color;
    }

    public static void render(GuiGraphics context) {
        // Nothing is drawn when the HUD is off, the debug screen is open or the GUI is hidden.
        if (!RuOK.get().Hud) return;

        if (mc.getDebugOverlay().showDebugScreen()) {
            return;
        }
        if (mc.options.hideGui) {
            return;
        }

        Font font = mc.font;
        int screenW = mc.getWindow().getGuiScaledWidth();
        int screenH = mc.getWindow().getGuiScaledHeight();

        for (TextManager.HudTextEntry e : TextManager.getLastTextEntries()) {
            int w = font.width(e.text());
            int h = font.lineHeight;
            // Keeps a one-pixel margin. With x 400, screen width 320 and text width 50, x becomes
            // 269. Text wider than the screen ends up at x 1, because the lower bound is applied
            // last.
            int x = Math.min(e.x(), screenW - w - 1);
            int y = Math.min(e.y(), screenH - h - 1);
            if (x < 1) x = 1;
            if (y < 1) y = 1;

            // The background is filled first so the text draws over it.
            if (RuOK.get().TextBackground) {
                renderBackground(context, x, y, w, h);
            }

            context.drawString(font, e.text(), x, y, color, true);
        }
    }

    private static void renderBackground(GuiGraphics context, int x, int y, int textWidth, int textHeight) {
        final int padding = 2;
        // The box reaches two pixels past the text on each side.
        context.fill(x - padding, y - padding,
                x + textWidth + padding, y + textHeight + padding,
                0x90505050);
    }

    public static MutableComponent getColorText(int value, int min, int max, boolean ascending) {
        return Component.literal(String.valueOf(value))
                .setStyle(Style.EMPTY.withColor(getGradientColor(value, min, max, ascending)));
    }

    public static MutableComponent getColorText(double value, int min, int max, boolean ascending) {
        return Component.literal(String.valueOf(value))
                .setStyle(Style.EMPTY.withColor(getGradientColor(value, min, max, ascending)));
    }

    public static MutableComponent getColorTextToFormat(double value, int min, int max, boolean ascending) {
        // "0.##" keeps at most two decimals and drops trailing zeros, so 3.14159 gives "3.14" and
        // 2.0 gives "2".
        DecimalFormat df = new DecimalFormat("0.##");
        String formatted = df.format(value);

        TextColor color = getGradientColor(value, min, max, ascending);

        return Component.literal(formatted).setStyle(Style.EMPTY.withColor(color));
    }

    @NotNull
    public static TextColor getGradientColor(double value, double min, double max, boolean ascending) {
        // An empty or inverted range returns gray instead of dividing by zero or by a negative
        // span.
        if (max <= min) return TextColor.fromRgb(0xAAAAAA);

        double ratio = (value - min) / (max - min);
        // The ratio is clamped to 0 to 1. With ascending false it is flipped, so low values get
        // the red end.
        ratio = Math.max(0.0, Math.min(1.0, ratio));
        if (!ascending) ratio = 1.0 - ratio;

        int[][] palette = new int[][] {
                {0x55, 0xFF, 0x55},
                {0xAA, 0xFF, 0x00},
                {0xFF, 0xCC, 0x00},
                {0xFF, 0x66, 0x00},
                {0xFF, 0x00, 0x00}
        };
        final double[] stops = new double[] {0.0, 0.4, 0.7, 0.85, 1.0};

        // Finds the segment that holds the ratio and interpolates linearly between its two colors.
        // Value 60 on 0 to 100, ascending, has ratio 0.6 and local 0.667 between the second and
        // third colors, giving RGB 226, 221, 0. A ratio sitting exactly on a stop, such as 0.4,
        // matches the earlier segment at its end.
        for (int i = 0; i < stops.length - 1; i++) {
            double start = stops[i];
            double end = stops[i + 1];

            if (ratio >= start && ratio <= end) {
                double local = (ratio - start) / (end - start);

                int r = (int) (palette[i][0] + (palette[i + 1][0] - palette[i][0]) * local);
                int g = (int) (palette[i][1] + (palette[i + 1][1] - palette[i][1]) * local);
                int b = (int) (palette[i][2] + (palette[i + 1][2] - palette[i][2]) * local);

                return TextColor.fromRgb((r << 16) | (g << 8) | b);
            }
        }

        // Reached only when the ratio is NaN, because NaN fails every comparison.
        return TextColor.fromRgb(0xFFFFFF);
    }
}

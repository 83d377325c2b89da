package team.teampotato.ruok.gui.aui.widget.controls;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/**
 * Drawing pieces shared by the controls.
 */
public final class ControlPart {
    /**
     * A row panel with its label on the left; hover lightens it, and anim (0..1) fades the fill in.
     */
    public static void drawWidget(GuiGraphics context, int x, int y, int width, int height, Component message, boolean hovered, float anim) {
        drawPanel(context, x, y, width, height, hovered, anim);
        context.drawString(Minecraft.getInstance().font, message, x + 6, y + (height - 8) / 2, 0xFFFFFFFF);
    }

    public static void drawPanel(GuiGraphics context, int x, int y, int width, int height, boolean hovered, float anim) {
        int alpha = (int) ((hovered ? 0x60 : 0x40) * anim);
        context.fill(x, y, x + width, y + height, (alpha << 24) | (hovered ? 0xFFFFFF : 0x000000));
        drawRectBorder(context, x, y, x + width, y + height, hovered ? 0xFFFFFFFF : 0x80AAAAAA);
    }

    /**
     * The square knob of a toggle.
     */
    public static void renderButtonPart(GuiGraphics context, int x, int y, int size) {
        context.fill(x, y, x + size, y + size, 0xFFFFFFFF);
        drawRectBorder(context, x, y, x + size, y + size, 0xFF000000);
    }

    /**
     * A one-pixel frame inside (x1, y1)-(x2, y2).
     */
    public static void drawRectBorder(GuiGraphics context, int x1, int y1, int x2, int y2, int color) {
        context.fill(x1, y1, x2, y1 + 1, color);
        context.fill(x1, y2 - 1, x2, y2, color);
        context.fill(x1, y1, x1 + 1, y2, color);
        context.fill(x2 - 1, y1, x2, y2, color);
    }
}

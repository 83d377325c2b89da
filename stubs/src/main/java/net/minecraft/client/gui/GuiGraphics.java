// Stand-in for Minecraft 1.21.1's GuiGraphics: there is no screen to paint, so each text and fill is kept in order.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import org.joml.Vector2ic;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.navigation.ScreenRectangle;
import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipPositioner;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public class GuiGraphics {
    public record Text(Component text, int x, int y, int color) {
    }

    public record Fill(int x1, int y1, int x2, int y2, int color) {
    }

    public final List<Text> texts = new ArrayList<>();
    public final List<Fill> fills = new ArrayList<>();
    private final Minecraft minecraft;
    private final PoseStack pose = new PoseStack();
    private final Deque<ScreenRectangle> scissorStack = new ArrayDeque<>();

    public GuiGraphics(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public int guiWidth() {
        return this.minecraft.getWindow().getGuiScaledWidth();
    }

    public int guiHeight() {
        return this.minecraft.getWindow().getGuiScaledHeight();
    }

    public PoseStack pose() {
        return this.pose;
    }

    public int drawString(Font font, Component text, int x, int y, int color, boolean dropShadow) {
        this.texts.add(new Text(text, x, y, color));
        // dropShadow is ignored and the end is x plus the text width, while Minecraft's drawString
        // returns one pixel more when it draws a shadow.
        return x + font.width(text);
    }

    public int drawString(Font font, Component text, int x, int y, int color) {
        return drawString(font, text, x, y, color, true);
    }

    public int drawString(Font font, String text, int x, int y, int color, boolean dropShadow) {
        return drawString(font, Component.literal(text), x, y, color, dropShadow);
    }

    public int drawString(Font font, String text, int x, int y, int color) {
        return drawString(font, text, x, y, color, true);
    }

    public void drawCenteredString(Font font, Component text, int x, int y, int color) {
        drawString(font, text, x - font.width(text) / 2, y, color);
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        this.fills.add(new Fill(x1, y1, x2, y2, color));
    }

    public void enableScissor(int x1, int y1, int x2, int y2) {
        // The rectangle is pushed as given, while Minecraft intersects it with the enclosing
        // scissor, so a nested one can only shrink the area.
        this.scissorStack.push(new ScreenRectangle(x1, y1, x2 - x1, y2 - y1));
    }

    public void disableScissor() {
        this.scissorStack.pop();
    }

    public boolean containsPointInScissor(int x, int y) {
        ScreenRectangle r = this.scissorStack.peek();
        return r == null || x >= r.left() && x < r.right() && y >= r.top() && y < r.bottom();
    }

    /** Lays the lines out as vanilla does (8 px, a 2 px gap after the first line, then 10 px each) at the positioner's place. */
    public void renderTooltip(Font font, List<? extends FormattedCharSequence> lines, ClientTooltipPositioner positioner, int mouseX, int mouseY) {
        if (lines.isEmpty()) return;
        int width = lines.stream().mapToInt(font::width).max().orElse(0);
        int height = lines.size() == 1 ? 8 : 10 + (lines.size() - 1) * 10;
        Vector2ic pos = positioner.positionTooltip(guiWidth(), guiHeight(), mouseX, mouseY, width, height);
        fill(pos.x() - 3, pos.y() - 3, pos.x() + width + 3, pos.y() + height + 3, 0xF0100010);
        int y = pos.y();
        for (int i = 0; i < lines.size(); i++) {
            drawString(font, lines.get(i).asString(), pos.x(), y, 0xFFFFFFFF);
            y += i == 0 ? 12 : 10;
        }
    }

    /** The text drawn so far, in drawing order. */
    public List<String> strings() {
        return this.texts.stream().map(t -> t.text().getString()).toList();
    }
}

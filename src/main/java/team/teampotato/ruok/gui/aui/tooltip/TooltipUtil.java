/*
 * Turns a title and its lines into visual-order text and hands them to GuiGraphics.renderTooltip
 * in a single call.
 */
package team.teampotato.ruok.gui.aui.tooltip;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipPositioner;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.util.FormattedCharSequence;

public final class TooltipUtil {
    /**
     * Draws the title and then each line, placed by the positioner.
     */
    public static void drawTooltip(GuiGraphics context, Font font, MutableComponent title, List<MutableComponent> lines,
                                   int mouseX, int mouseY, ClientTooltipPositioner positioner) {
        List<FormattedCharSequence> text = new ArrayList<>();
        // A null title is skipped, so only the lines are shown; lines itself must not be null,
        // since it is iterated.
        if (title != null) text.add(title.getVisualOrderText());
        for (MutableComponent line : lines) text.add(line.getVisualOrderText());
        context.renderTooltip(font, text, positioner, mouseX, mouseY);
    }
}

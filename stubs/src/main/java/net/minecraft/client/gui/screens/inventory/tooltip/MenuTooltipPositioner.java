// Stand-in for Minecraft 1.21.1's MenuTooltipPositioner: beside the mouse, kept on screen, moved above the widget when it would cover it.
package net.minecraft.client.gui.screens.inventory.tooltip;

import org.joml.Vector2i;
import org.joml.Vector2ic;

import net.minecraft.client.gui.navigation.ScreenRectangle;

public class MenuTooltipPositioner implements ClientTooltipPositioner {
    private final ScreenRectangle area;

    public MenuTooltipPositioner(ScreenRectangle area) {
        this.area = area;
    }

    @Override
    public Vector2ic positionTooltip(int screenWidth, int screenHeight, int mouseX, int mouseY, int tooltipWidth, int tooltipHeight) {
        Vector2i pos = new Vector2i(mouseX + 12, mouseY - 12);
        if (pos.x + tooltipWidth > screenWidth) pos.x = Math.max(mouseX - 12 - tooltipWidth, 4);
        if (pos.y + tooltipHeight + 3 > this.area.top() && pos.y - 3 < this.area.bottom()) pos.y = this.area.top() - tooltipHeight - 4;
        if (pos.y < 4) pos.y = this.area.bottom() + 4;
        return pos;
    }
}

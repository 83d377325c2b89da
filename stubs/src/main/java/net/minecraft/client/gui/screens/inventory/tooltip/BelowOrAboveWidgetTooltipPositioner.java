// Stand-in for Minecraft 1.21.1's BelowOrAboveWidgetTooltipPositioner: under the widget, or above it when there is no room.
package net.minecraft.client.gui.screens.inventory.tooltip;

import org.joml.Vector2i;
import org.joml.Vector2ic;

import net.minecraft.client.gui.navigation.ScreenRectangle;

public class BelowOrAboveWidgetTooltipPositioner implements ClientTooltipPositioner {
    private final ScreenRectangle screenRectangle;

    public BelowOrAboveWidgetTooltipPositioner(ScreenRectangle screenRectangle) {
        this.screenRectangle = screenRectangle;
    }

    @Override
    public Vector2ic positionTooltip(int screenWidth, int screenHeight, int mouseX, int mouseY, int tooltipWidth, int tooltipHeight) {
        int x = Math.max(4, Math.min(this.screenRectangle.left(), screenWidth - tooltipWidth - 4));
        int below = this.screenRectangle.bottom() + 4;
        int y = below + tooltipHeight + 4 > screenHeight ? this.screenRectangle.top() - tooltipHeight - 4 : below;
        return new Vector2i(x, y);
    }
}

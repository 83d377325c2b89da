/*
 * Push button drawn as a ControlPart panel with a centred label. onClick passes the button itself
 * to the action, so a handler can change the button's own message, as AuiScreen's quality button
 * does. Each frame, renderWidget first updates the tooltip state from hover and focus, then draws.
 * Hover scales only the panel, around its centre; the label and the clickable area keep the
 * unscaled size.
 */
package team.teampotato.ruok.gui.aui.widget;

import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.narration.NarratedElementType;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;

import team.teampotato.ruok.gui.aui.tooltip.TooltipData;
import team.teampotato.ruok.gui.aui.tooltip.TooltipStateUtil;
import team.teampotato.ruok.gui.aui.widget.controls.ControlPart;

/**
 * A push button that runs its action on click and grows by hoverScale while hovered.
 */
public class AuiButtonWidget extends AbstractWidget {
    private final Consumer<AuiButtonWidget> onPress;
    private final float hoverScale;
    /**
     * Holds this button's tooltip, updated each frame from hover and focus; also adds the tooltip
     * to narration.
     */
    private final TooltipStateUtil tooltipState = new TooltipStateUtil();

    public AuiButtonWidget(int x, int y, int width, int height, Component text, TooltipData tooltip, Consumer<AuiButtonWidget> onPress, float hoverScale) {
        super(x, y, width, height, text);
        this.onPress = onPress;
        this.hoverScale = hoverScale;
        this.tooltipState.setTooltipData(tooltip);
    }

    /**
     * The contract promises a new instance on every call; the method just forwards to the
     * constructor.
     */
    @Contract("_, _, _, _, _, _, _, _ -> new")
    public static @NotNull AuiButtonWidget builder(int x, int y, int width, int height, Component text, TooltipData tooltip, Consumer<AuiButtonWidget> onPress, float hoverScale) {
        return new AuiButtonWidget(x, y, width, height, text, tooltip, onPress, hoverScale);
    }

    @Override
    public void onClick(double mouseX, double mouseY) {
        this.onPress.accept(this);
    }

    @Override
    protected void renderWidget(GuiGraphics context, int mouseX, int mouseY, float delta) {
        this.tooltipState.setTooltip(this.isHovered(), this.isFocused(), this.getRectangle());
        float scale = this.isHovered() ? this.hoverScale : 1.0F;
        // Example: a 100x20 button at 1.05 grows to 105x21 and is drawn 2 px left and 0 px up.
        // Integer halving puts the odd extra pixel on the right and bottom.
        int w = Math.round(this.width * scale);
        int h = Math.round(this.height * scale);
        ControlPart.drawPanel(context, this.getX() - (w - this.width) / 2, this.getY() - (h - this.height) / 2, w, h, this.isHovered(), 1.0F);
        // The label is placed in the unscaled box; (height - 8) / 2 centres an 8 px line, giving 6
        // px down in a 20 px button.
        context.drawCenteredString(Minecraft.getInstance().font, this.getMessage(), this.getX() + this.width / 2, this.getY() + (this.height - 8) / 2, 0xFFFFFFFF);
    }

    @Override
    protected void updateWidgetNarration(NarrationElementOutput output) {
        output.add(NarratedElementType.TITLE, this.getMessage());
        this.tooltipState.appendNarrations(output);
    }
}

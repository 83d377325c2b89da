/*
 * Draws a labelled boolean control with a knob that slides along a short track at its right end.
 * Each frame renderWidget re-reads the optional getter, sets the hover tooltip, draws the body,
 * then eases the knob toward the on or off position. The builder reads the getter once for the
 * start value and also keeps it, so the knob follows state changed elsewhere.
 */
package team.teampotato.ruok.gui.aui.screen;

import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

import org.apache.commons.lang3.function.BooleanConsumer;
import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import team.teampotato.ruok.gui.aui.tooltip.TooltipData;
import team.teampotato.ruok.gui.aui.widget.controls.BooleanWidget;
import team.teampotato.ruok.gui.aui.widget.controls.ControlPart;

public class ConfigButtonWidget extends BooleanWidget {
    public ConfigButtonWidget(
            Component message,
            int x, int y, int width, int height,
            boolean initial,
            Consumer<Boolean> setter,
            @Nullable BooleanSupplier getter,
            @Nullable TooltipData tooltip) {
        super(x, y, width, height, message, initial, setter, getter, tooltip);
    }
    @Override
    protected void renderWidget(GuiGraphics context, int mouseX, int mouseY, float delta) {
        // Re-reading the getter every frame keeps the knob in step with state changed outside this
        // widget, such as the other button of a pick-one pair.
        if (getter != null) this.value = getter.getAsBoolean();
        this.tooltipState.setTooltip(this.isHovered(), this.isFocused(), this.getRectangle());
        boolean hovered = mouseX >= this.getX()
                && mouseY >= this.getY()
                && mouseX < this.getX() + this.width
                && mouseY < this.getY() + this.height;
        ControlPart.drawWidget(context, this.getX(), this.getY(), this.getWidth(), this.getHeight(), this.getMessage(), hovered, 1.0F);
        int endX = this.getX() + this.width;
        int fillXStart = endX - 22;
        int fillXEnd = endX - 4;
        boolean buttonOn = this.value;
        // The knob rests 17 px left of the right edge when on and 27 px when off; with x 10 and
        // width 80, endX is 90, so the targets are 73 and 63.
        int targetButtonX = buttonOn ? (fillXEnd - 5) - 5 - 3 : (fillXStart - 5);
        // 0.0 marks a knob not yet placed, so the first frame snaps to the target instead of
        // sliding in from screen x 0.
        if (this.buttonX == 0.0) this.buttonX = targetButtonX;
        this.buttonX = lerp(this.buttonX, targetButtonX, 0.25D);
        // For the width-80 example the track starts at x 63 and is 28 wide, and the line drawn
        // inside it is 20 wide and 9 tall.
        int bgWidth = (fillXEnd - fillXStart) + 10;
        int bgHeight = 10;
        int bgX = fillXStart - 5;
        int bgY = this.getY() + (this.height - bgHeight) / 2;
        int lineY = bgY + 1;
        int lineWidth = bgWidth - 5 - 3;
        int lineHeight = bgHeight - 1;
        this.renderButtonLinePart(context, bgX, lineY, lineWidth, lineHeight, buttonOn);
        int knobY = this.getY() + (this.height - 10) / 2;
        ControlPart.renderButtonPart(context, (int) this.buttonX, knobY, 10);

    }

    @Contract("_, _, _, _, _, _, _, _ -> new")
    @NotNull
    public static ConfigButtonWidget builder(
            Component text,
            int x, int y, int width, int height,
            BooleanSupplier getter, @NotNull BooleanConsumer setter,
            TooltipData tooltip
    ) {
        // The getter supplies the initial value here and is also passed on for the per-frame
        // refresh; the BooleanConsumer is adapted to a Consumer<Boolean> by method reference.
        return new ConfigButtonWidget(text, x, y, width, height, getter.getAsBoolean(), setter::accept, getter, tooltip);
    }
}

/*
 * Base of the on/off controls. It keeps the current value, starting from the initial argument, and
 * onClick flips it and passes the new value straight to the setter. The optional getter is stored
 * for subclasses and nothing here reads it. Subclasses draw the control from the knob position
 * buttonX, lerp and the track drawn here. Narration gives the label, then the tooltip.
 */
package team.teampotato.ruok.gui.aui.widget.controls;

import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.narration.NarratedElementType;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.Nullable;

import team.teampotato.ruok.gui.aui.tooltip.TooltipData;
import team.teampotato.ruok.gui.aui.tooltip.TooltipStateUtil;

/**
 * An on/off control: a click flips the value and hands it to the setter. Subclasses draw it.
 */
public abstract class BooleanWidget extends AbstractWidget {
    /**
     * Local copy of the setting that nothing here re-reads from getter, so a change made elsewhere
     * shows only if a subclass refreshes it.
     */
    protected boolean value;
    protected final Consumer<Boolean> setter;
    @Nullable
    protected final BooleanSupplier getter;
    protected final TooltipStateUtil tooltipState = new TooltipStateUtil();
    /**
     * Knob x of the last frame; 0 until the first frame places it.
     */
    protected double buttonX;

    protected BooleanWidget(int x, int y, int width, int height, Component message, boolean initial,
                            Consumer<Boolean> setter, @Nullable BooleanSupplier getter, @Nullable TooltipData tooltip) {
        super(x, y, width, height, message);
        this.value = initial;
        this.setter = setter;
        this.getter = getter;
        this.tooltipState.setTooltipData(tooltip);
    }

    @Override
    public void onClick(double mouseX, double mouseY) {
        // The value is flipped before the setter runs, so the setter receives the new state.
        this.value = !this.value;
        this.setter.accept(this.value);
    }

    /**
     * Linear blend: lerp(0, 10, 0.25) = 2.5. A delta outside 0..1 goes past the ends.
     */
    protected static double lerp(double from, double to, double delta) {
        return from + (to - from) * delta;
    }

    /**
     * The track behind the knob: green while on, grey while off.
     */
    protected void renderButtonLinePart(GuiGraphics context, int x, int y, int width, int height, boolean on) {
        context.fill(x, y, x + width, y + height, on ? 0xFF4CAF50 : 0xFF555555);
        ControlPart.drawRectBorder(context, x, y, x + width, y + height, 0xFF202020);
    }

    @Override
    protected void updateWidgetNarration(NarrationElementOutput output) {
        output.add(NarratedElementType.TITLE, this.getMessage());
        this.tooltipState.appendNarrations(output);
    }
}

/*
 * Tracks one widget's hover and keyboard-focus state. Once hover or focus has lasted longer than
 * the delay, it hands the tooltip data to the open screen if that screen is one of four known
 * types. The widget is expected to call setTooltip every frame with its current state, because the
 * screens clear their pending tooltip after drawing. getTooltip separately builds and caches a
 * vanilla Tooltip from the same data.
 */
package team.teampotato.ruok.gui.aui.tooltip;

import java.time.Duration;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.gui.navigation.ScreenRectangle;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.tooltip.BelowOrAboveWidgetTooltipPositioner;
import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipPositioner;
import net.minecraft.client.gui.screens.inventory.tooltip.MenuTooltipPositioner;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

import org.jetbrains.annotations.Nullable;

import team.teampotato.ruok.gui.aui.AuiScreen;
import team.teampotato.ruok.gui.aui.screen.EntitiesConfigScreen;
import team.teampotato.ruok.gui.aui.screen.HudConfigScreen;
import team.teampotato.ruok.gui.aui.screen.ParticleConfigScreen;

public class TooltipStateUtil {
    @Nullable
    private TooltipData tooltipData;
    private Duration delay = Duration.ZERO;
    private long renderCheckTime;
    private boolean prevShouldRender;
    private final Minecraft mc;
    private Tooltip tooltip;

    public TooltipStateUtil() {
        this.mc = Minecraft.getInstance();
    }

    public void setDelay(Duration delay) {
        this.delay = delay;
    }

    public void setTooltipData(@Nullable TooltipData tooltip) {
        this.tooltipData = tooltip;
    }

    @Nullable
    public TooltipData getTooltipData() {
        return this.tooltipData;
    }

    public boolean isKeyboard() {
        return this.mc.getLastInputType().isKeyboard();
    }

    public Tooltip getTooltip() {
        // Built once and cached, so a later setTooltipData does not change what this returns; the
        // extra lines are joined with no separator.
        if (this.tooltip != null) {
            return this.tooltip;
        }
        MutableComponent line = Component.empty();
        MutableComponent title = Component.empty();
        if (this.tooltipData != null) {
            title = this.tooltipData.text();
            for (MutableComponent text : this.tooltipData.textList()) {
                line.append(text);
            }
        }
        Tooltip tip = Tooltip.create(title, line);
        this.tooltip = tip;
        return tip;
    }

    public void setTooltip(boolean hovered, boolean focused, ScreenRectangle rectangle) {
        if (this.tooltipData == null) {
            // Without data the state resets, so a later hover or focus starts the timer afresh.
            this.prevShouldRender = false;
        } else {
            // Focus counts only when the last input came from the keyboard, so a widget focused by
            // a mouse click but not hovered shows nothing.
            boolean shouldRender = hovered || (focused && this.isKeyboard());
            // The start time is taken only when the state turns to shown, so the delay counts from
            // when hover or focus began: with a 500 ms delay and a start at 1000 ms, the tooltip
            // is pushed from 1501 ms on.
            if (shouldRender != this.prevShouldRender) {
                if (shouldRender) {
                    this.renderCheckTime = Util.getMillis();
                }
                this.prevShouldRender = shouldRender;
            }
            if (shouldRender && Util.getMillis() - this.renderCheckTime > this.delay.toMillis()) {
                Screen screen = this.mc.screen;
                if (screen instanceof AuiScreen aui) {
                    aui.setTooltip(this.getTooltipData(), this.createPositioner(rectangle, hovered, focused), focused);
                }
                if (screen instanceof EntitiesConfigScreen ec) {
                    ec.setTooltip(this.getTooltipData(), this.createPositioner(rectangle, hovered, focused), focused);
                }
                if (screen instanceof ParticleConfigScreen pc) {
                    pc.setTooltip(this.getTooltipData(), this.createPositioner(rectangle, hovered, focused), focused);
                }
                if (screen instanceof HudConfigScreen hc) {
                    hc.setTooltip(this.getTooltipData(), this.createPositioner(rectangle, hovered, focused), focused);
                }
            }

        }
    }

    private ClientTooltipPositioner createPositioner(ScreenRectangle rectangle, boolean hovered, boolean focused) {
        // Keyboard focus without hover places the tooltip below or above the widget's rectangle;
        // any hover uses the menu positioner.
        return !hovered && focused && this.isKeyboard() ? new BelowOrAboveWidgetTooltipPositioner(rectangle) : new MenuTooltipPositioner(rectangle);
    }

    public void appendNarrations(NarrationElementOutput builder) {
        if (this.tooltipData != null) {
            this.tooltipData.appendNarrations(builder);
        }

    }
}

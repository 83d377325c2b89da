/*
 * Builds on/off rows as ConfigButtonWidget. Every row gets the same fixed height of 20 px,
 * whatever the caller passes for x, y and width, so rows in a list line up.
 */
package team.teampotato.ruok.gui.aui.widget.controls;

import java.util.function.BooleanSupplier;

import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;

import org.apache.commons.lang3.function.BooleanConsumer;

import team.teampotato.ruok.gui.aui.screen.ConfigButtonWidget;
import team.teampotato.ruok.gui.aui.tooltip.TooltipData;

/**
 * Builds the rows of the option lists.
 */
public final class OptionFactory {
    private static final int ROW_HEIGHT = 20;

    public static AbstractWidget ofBoolean(Component text, int x, int y, int width, BooleanSupplier getter, BooleanConsumer setter, TooltipData tooltip) {
        return ConfigButtonWidget.builder(text, x, y, width, ROW_HEIGHT, getter, setter, tooltip);
    }
}

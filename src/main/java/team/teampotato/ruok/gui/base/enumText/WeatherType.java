/*
 * Three weather settings shown as plain translatable text; LOW uses the same key as the LOW grades
 * in other enums but has no prefix or colour here.
 */
package team.teampotato.ruok.gui.base.enumText;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;

import team.teampotato.ruok.gui.base.enumText.impi.BaseText;

public enum WeatherType implements BaseText {
        CLOSE("ruok.quality.close"),
        LOW("ruok.quality.low"),
        NORMAL("ruok.quality.normal");

    private final String translationKey;

    WeatherType(String translationKey) {
        this.translationKey = translationKey;
    }

    @Override
    @Contract(value = "->new", pure = true)
    @NotNull
    public MutableComponent getText() {
        return Component.translatable(translationKey);
    }
}

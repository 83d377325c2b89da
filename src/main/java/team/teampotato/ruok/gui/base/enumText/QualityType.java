/*
 * Presets with one translation key each; getText wraps the key in a new translatable component on
 * every call.
 */
package team.teampotato.ruok.gui.base.enumText;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;

import team.teampotato.ruok.gui.base.enumText.impi.BaseText;

/**
 * The quality presets of Quality, from the best looking to the fastest.
 */
public enum QualityType implements BaseText {
    /**
     * Declaration order matters: AuiScreen cycles presets by ordinal, so adding or moving a
     * constant changes the order in which the quality button steps through them.
     */
    ULTRA("ruok.quality.ultra"),
    HIGH("ruok.quality.high"),
    NORMAL("ruok.quality.normal"),
    LOW("ruok.quality.low"),
    CRITICAL("ruok.quality.critical");

    private final String translationKey;

    QualityType(String translationKey) {
        this.translationKey = translationKey;
    }

    @Override
    @Contract(value = "->new", pure = true)
    @NotNull
    public MutableComponent getText() {
        return Component.translatable(translationKey);
    }
}

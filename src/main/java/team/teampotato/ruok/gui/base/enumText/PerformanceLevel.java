/*
 * Performance-impact grades, coloured from red for ULTRA to green for LOW, the reverse of
 * OptimizeLevel's colour order, so a higher cost looks redder. Each grade's text is a grey format
 * prefix plus the coloured grade name; EMPTY reports isEmpty so joined lists can skip it.
 */
package team.teampotato.ruok.gui.base.enumText;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;

import team.teampotato.ruok.gui.base.enumText.impi.BaseText;
import team.teampotato.ruok.gui.base.enumText.impi.LevelText;

public enum PerformanceLevel implements BaseText, LevelText {
    ULTRA("ruok.quality.ultra", ChatFormatting.RED),
    HIGH("ruok.quality.high", ChatFormatting.GOLD),
    MEDIUM("ruok.quality.medium", ChatFormatting.YELLOW),
    LOW("ruok.quality.low", ChatFormatting.GREEN),
    /**
     * BaseUtil's varargs getTextAndNewLine leaves this constant out.
     */
    EMPTY("", ChatFormatting.RESET);

    private final String translationKey;
    private final ChatFormatting formatting;
    private static final String FORMAT_KEY = "ruok.options.gui.view.type.performance.impact.format";

    PerformanceLevel(String translationKey, ChatFormatting formatting) {
        this.translationKey = translationKey;
        this.formatting = formatting;
    }

    @Override
    @Contract(value = "->new", pure = true)
    @NotNull
    public MutableComponent getText() {
        MutableComponent prefix = Component.translatable(FORMAT_KEY).withStyle(ChatFormatting.GRAY);
        MutableComponent value = Component.translatable(this.translationKey).withStyle(formatting);
        return prefix.append(value);
    }

    @Override
    public @NotNull String getFormat() {
        return FORMAT_KEY;
    }

    @Override
    public boolean isEmpty() {
        return this.equals(EMPTY);
    }
}

/*
 * Four compatibility grades, coloured from green to red, plus EMPTY. getText puts a grey shared
 * format prefix before the grade's translated name in its own colour, and isEmpty lets
 * BaseUtil.getTextAndNewLine leave EMPTY out.
 */
package team.teampotato.ruok.gui.base.enumText;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;

import team.teampotato.ruok.gui.base.enumText.impi.BaseText;
import team.teampotato.ruok.gui.base.enumText.impi.LevelText;

public enum CompatibilityLevel implements BaseText, LevelText {
    UNIVERSAL("ruok.options.gui.view.type.compatibility.level.universal", ChatFormatting.GREEN),
    LIMITED("ruok.options.gui.view.type.compatibility.level.limited", ChatFormatting.YELLOW),
    PARTIAL("ruok.options.gui.view.type.compatibility.level.partial", ChatFormatting.GOLD),
    EXPERIMENTAL("ruok.options.gui.view.type.compatibility.level.experimental", ChatFormatting.RED),
    /**
     * Has an empty key and RESET formatting; BaseUtil checks for it so that no line is produced
     * for it.
     */
    EMPTY("", ChatFormatting.RESET);
    private final String translationKey;
    private final ChatFormatting formatting;
    private static final String FORMAT_KEY = "ruok.options.gui.view.type.compatibility.level.format";


    CompatibilityLevel(String translationKey, ChatFormatting formatting) {
        this.translationKey = translationKey;
        this.formatting = formatting;
    }

    @Override
    @Contract(value = "->new", pure = true)
    @NotNull
    public MutableComponent getText() {
        // Every grade shares the same prefix key; only the value part differs in key and colour.
        MutableComponent prefix = Component.translatable(FORMAT_KEY).withStyle(ChatFormatting.GRAY);
        MutableComponent value = Component.translatable(this.translationKey).withStyle(formatting);
        return prefix.append(value);
    }

    /**
     * Returns the prefix key, not the rendered prefix text.
     */
    @Override
    @NotNull
    public String getFormat(){
        return FORMAT_KEY;
    }

    @Override
    public boolean isEmpty() {
        return this.equals(EMPTY);
    }
}

/*
 * Static helpers that check which value class a Base option uses and turn option values and level
 * enums into chat Components, including joining several texts with line breaks while skipping
 * empty levels.
 */
package team.teampotato.ruok.gui.base;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

import org.jetbrains.annotations.Nullable;

import team.teampotato.ruok.gui.base.enumText.CompatibilityLevel;
import team.teampotato.ruok.gui.base.enumText.impi.BaseText;
import team.teampotato.ruok.gui.base.enumText.impi.LevelText;

public class BaseUtil {
    /**
     * Exact class match that is false for a null base; isInteger and isEnum follow the same null
     * rule.
     */
    public static boolean isBoolean(Base<?,?> base) {
        return base != null && (Boolean.class.equals(base.getImplClass()));
    }
    public static boolean isInteger(Base<?,?> base) {
        return base != null && (Integer.class.equals(base.getImplClass()));
    }

    public static boolean isEnum(Base<?,?> base) {
        return base != null && base.getImplClass() != null && base.getImplClass().isEnum();
    }

    /**
     * typeClass must not be null, because equals is called on it.
     */
    public static boolean isType(Base<?,?> base, Class<?> typeClass) {
        return base != null && typeClass.equals(base.getImplClass());
    }

    public static int getGroupLength() {
        return Group.values().length;
    }

    /**
     * The pattern switch takes a null value as empty text; a Component comes back unchanged, a
     * CompatibilityLevel gets its coloured prefixed text, and anything else falls back to
     * toString.
     */
    public static Component getTextOrEmpty(@Nullable Object o) {
        return switch (o) {
            case null -> Component.empty();
            case Component t -> t;
            case CompatibilityLevel e -> e.getText();
            default -> Component.nullToEmpty(o.toString());
        };
    }

    /**
     * A mutable static; changing it changes the separator in both getTextAndNewLine methods.
     */
    public static String lineSeparator = "\n";

    /**
     * Only CompatibilityLevel.EMPTY is dropped here; other LevelText EMPTY values still get a
     * newline and their text.
     */
    public static MutableComponent getTextAndNewLine(@Nullable BaseText o) {
        if (o == null) {
            return Component.empty();
        } else if (o instanceof CompatibilityLevel e){
            if (e == CompatibilityLevel.EMPTY) {
                return Component.empty();
            }
        }
        return Component.literal(lineSeparator).append(o.getTextOrEmpty());
    }

    /**
     * Skips nulls and any LevelText whose isEmpty is true, and puts a separator before each kept
     * text, so the result starts with a newline, e.g. (LOW, null) gives "\n" followed by LOW's
     * text.
     */
    public static MutableComponent getTextAndNewLine(@Nullable BaseText... o){
        if (o == null || o.length == 0) {
            return Component.empty();
        }
        MutableComponent mutableText = Component.empty();
        for (BaseText baseText : o) {
            if (baseText == null || (baseText instanceof LevelText e && e.isEmpty())) {
                continue;
            }
            mutableText = mutableText.append(lineSeparator).append(baseText.getTextOrEmpty());
        }
        return mutableText;
    }
}

/*
 * Two async modes, each shown as an unstyled translatable component made from its key.
 */
package team.teampotato.ruok.gui.base.enumText;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;

import team.teampotato.ruok.gui.base.enumText.impi.BaseText;

public enum AsyncMode implements BaseText {
    FAST("ruok.quality.mode.fast"),
    COMPAT("ruok.quality.mode.compatibility");
    private final String translationKey;

    AsyncMode(String translationKey) {
        this.translationKey = translationKey;
    }

    /**
     * Builds a new component on every call, so callers can style the result without changing other
     * copies.
     */
    @Override
    @Contract(value = "->new", pure = true)
    @NotNull
    public MutableComponent getText() {
        return Component.translatable(this.translationKey);
    }
}

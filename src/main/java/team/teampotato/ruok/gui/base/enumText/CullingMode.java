/*
 * Two culling modes, shown as plain translatable text; they use the same two keys as AsyncMode's
 * modes, so both enums show the same labels.
 */
package team.teampotato.ruok.gui.base.enumText;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;

import team.teampotato.ruok.gui.base.enumText.impi.BaseText;

public enum CullingMode implements BaseText {
    FAST("ruok.quality.mode.fast"),
    COMPATIBILITY("ruok.quality.mode.compatibility");

    private final String translationKey;

    CullingMode(String translationKey) {
        this.translationKey = translationKey;
    }

    @Override
    @Contract(value = "->new", pure = true)
    @NotNull
    public MutableComponent getText() {
        return Component.translatable(translationKey);
    }
}

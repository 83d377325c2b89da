package team.teampotato.ruok.gui.base.enumText.impi;

import net.minecraft.network.chat.MutableComponent;

/**
 * An option value that shows as translated text.
 */
public interface BaseText {
    MutableComponent getText();
}

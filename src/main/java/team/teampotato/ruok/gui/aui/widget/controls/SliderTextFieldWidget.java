package team.teampotato.ruok.gui.aui.widget.controls;

import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.network.chat.Component;

/**
 * The search field of the list screens; the listener gets the whole text after each change.
 */
public class SliderTextFieldWidget extends EditBox {
    public SliderTextFieldWidget(Font font, int x, int y, int width, int height, Component message) {
        super(font, x, y, width, height, message);
    }

    public void setChangedListener(Consumer<String> listener) {
        this.setResponder(listener);
    }
}

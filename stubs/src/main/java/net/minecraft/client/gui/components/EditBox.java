// Stand-in for Minecraft 1.21.1's EditBox: a one-line text field that types at its end and tells its responder.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.narration.NarratedElementType;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private static final int KEY_BACKSPACE = 259;
    private final Font font;
    private String value = "";
    private final int maxLength = 32;
    private Consumer<String> responder;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public void setResponder(Consumer<String> responder) {
        this.responder = responder;
    }

    public String getValue() {
        return this.value;
    }

    public void setValue(String text) {
        this.value = text.length() > this.maxLength ? text.substring(0, this.maxLength) : text;
        if (this.responder != null) this.responder.accept(this.value);
    }

    /**
     * Appends at the end only; vanilla inserts at the cursor and replaces any selection.
     */
    public void insertText(String text) {
        if (this.value.length() < this.maxLength) setValue(this.value + text);
    }

    public boolean canConsumeInput() {
        return this.visible && isFocused();
    }

    @Override
    public boolean charTyped(char codePoint, int modifiers) {
        // Vanilla also rejects the section sign.
        if (!canConsumeInput() || codePoint < ' ' || codePoint == 127) return false;
        insertText(String.valueOf(codePoint));
        return true;
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // Backspace is the only key handled; vanilla also handles Delete, the arrows, Home, End
        // and clipboard shortcuts.
        if (!canConsumeInput() || keyCode != KEY_BACKSPACE || this.value.isEmpty()) return false;
        setValue(this.value.substring(0, this.value.length() - 1));
        return true;
    }

    @Override
    protected void renderWidget(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        guiGraphics.fill(getX() - 1, getY() - 1, getRight() + 1, getBottom() + 1, isFocused() ? 0xFFFFFFFF : 0xFFA0A0A0);
        guiGraphics.fill(getX(), getY(), getRight(), getBottom(), 0xFF000000);
        guiGraphics.drawString(this.font, this.value, getX() + 4, getY() + (this.height - 8) / 2, 0xE0E0E0);
    }

    @Override
    protected void updateWidgetNarration(NarrationElementOutput output) {
        output.add(NarratedElementType.TITLE, Component.literal(this.value));
    }
}

/*
 * An immutable pair of a tooltip title and extra lines, with one font shared by all instances for
 * the line height and a narration hint built from the title.
 */
package team.teampotato.ruok.gui.aui.tooltip;

import java.util.List;
import java.util.Objects;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.narration.NarratedElementType;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

import org.jetbrains.annotations.NotNull;

public record TooltipData(MutableComponent text, List<MutableComponent> textList) {
    /**
     * Read once when the class loads, so the client font must exist by then; getHeight throws if
     * it was null.
     */
    private static final Font textRenderer = Minecraft.getInstance().font;

    /**
     * Needs a mutable list; lists built with List.of reject the add.
     */
    public void append(MutableComponent mutableText) {
        this.textList().add(mutableText);
    }

    public static int getHeight() {
        Objects.requireNonNull(textRenderer);
        return textRenderer.lineHeight;
    }

    public static Font getTextRenderer() {
        return textRenderer;
    }

    public void appendNarrations(@NotNull NarrationElementOutput builder) {
        builder.add(NarratedElementType.HINT, this.text != null ? this.text : Component.empty());
    }
}

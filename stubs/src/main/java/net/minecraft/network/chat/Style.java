// Stand-in for Minecraft 1.21.1's Style: only the text colour is kept.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public final class Style {
    public static final Style EMPTY = new Style(null);
    private final TextColor color;

    private Style(TextColor color) {
        this.color = color;
    }

    public TextColor getColor() {
        return this.color;
    }

    public Style withColor(TextColor color) {
        return new Style(color);
    }

    public Style withColor(ChatFormatting formatting) {
        return formatting.isColor() ? new Style(TextColor.fromLegacyFormat(formatting)) : EMPTY;
    }
}

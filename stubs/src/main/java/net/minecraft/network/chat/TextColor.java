// Stand-in for Minecraft 1.21.1's TextColor: an RGB text colour.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public final class TextColor {
    private final int value;

    private TextColor(int value) {
        this.value = value & 0xFFFFFF;
    }

    public static TextColor fromRgb(int rgb) {
        return new TextColor(rgb);
    }

    public static TextColor fromLegacyFormat(ChatFormatting formatting) {
        return formatting.isColor() ? new TextColor(formatting.getColor()) : null;
    }

    public int getValue() {
        return this.value;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof TextColor t && t.value == this.value;
    }

    @Override
    public int hashCode() {
        return this.value;
    }

    @Override
    public String toString() {
        // Always prints #RRGGBB, while the game prints a named legacy colour by its name, such as
        // red.
        return String.format("#%06X", this.value);
    }
}

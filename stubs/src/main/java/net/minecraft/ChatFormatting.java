// Stand-in for Minecraft 1.21.1's ChatFormatting: the formatting codes the mod uses, with their colours.
package net.minecraft;

public enum ChatFormatting {
    BLACK(0x000000), DARK_GRAY(0x555555), GRAY(0xAAAAAA), WHITE(0xFFFFFF), GREEN(0x55FF55),
    YELLOW(0xFFFF55), GOLD(0xFFAA00), RED(0xFF5555), AQUA(0x55FFFF), RESET(null);

    private final Integer color;

    ChatFormatting(Integer color) {
        this.color = color;
    }

    public Integer getColor() {
        return this.color;
    }

    public boolean isColor() {
        return this.color != null;
    }
}

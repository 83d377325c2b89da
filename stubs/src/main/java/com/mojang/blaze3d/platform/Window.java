// Stand-in for Minecraft 1.21.1's Window: its size and GUI scale, no real window.
package com.mojang.blaze3d.platform;

public class Window {
    private final int width;
    private final int height;
    private final int guiScale;

    public Window(int width, int height, int guiScale) {
        this.width = width;
        this.height = height;
        this.guiScale = guiScale;
    }

    public int getWidth() {
        return this.width;
    }

    public int getHeight() {
        return this.height;
    }

    public int getGuiScaledWidth() {
        return this.width / this.guiScale;
    }

    public int getGuiScaledHeight() {
        return this.height / this.guiScale;
    }
}

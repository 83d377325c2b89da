// Stand-in for Minecraft 1.21.1's Tooltip: a message and its narration.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

public class Tooltip {
    private final Component message;
    private final Component narration;

    private Tooltip(Component message, Component narration) {
        this.message = message;
        this.narration = narration;
    }

    /**
     * Vanilla also offers create(message) without a narration.
     */
    public static Tooltip create(Component message, Component narration) {
        return new Tooltip(message, narration);
    }

    public Component getMessage() {
        return this.message;
    }
}

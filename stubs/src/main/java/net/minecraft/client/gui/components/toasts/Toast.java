// Stand-in for Minecraft 1.21.1's Toast.
package net.minecraft.client.gui.components.toasts;

public interface Toast {
}

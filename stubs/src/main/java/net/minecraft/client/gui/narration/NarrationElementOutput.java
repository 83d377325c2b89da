// Stand-in for Minecraft 1.21.1's NarrationElementOutput: where widgets put what a narrator says.
package net.minecraft.client.gui.narration;

import net.minecraft.network.chat.Component;

public interface NarrationElementOutput {
    void add(NarratedElementType type, Component contents);
}

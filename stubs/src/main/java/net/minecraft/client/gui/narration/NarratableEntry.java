// Stand-in for Minecraft 1.21.1's NarratableEntry.
package net.minecraft.client.gui.narration;

/**
 * Lacks vanilla's isActive default.
 */
public interface NarratableEntry {
    NarrationPriority narrationPriority();

    void updateNarration(NarrationElementOutput output);

    enum NarrationPriority { NONE, HOVERED, FOCUSED }
}

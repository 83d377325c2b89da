// Stand-in for Minecraft 1.21.1's NarratedElementType.
package net.minecraft.client.gui.narration;

public enum NarratedElementType { TITLE, POSITION, HINT, USAGE }

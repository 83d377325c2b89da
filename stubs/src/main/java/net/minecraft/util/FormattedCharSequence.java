// Stand-in for Minecraft 1.21.1's FormattedCharSequence: a line of laid-out text, read back as a string.
package net.minecraft.util;

@FunctionalInterface
public interface FormattedCharSequence {
    String asString();
}

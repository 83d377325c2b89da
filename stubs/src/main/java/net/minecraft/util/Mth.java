// Stand-in for Minecraft 1.21.1's Mth: the maths helpers the mod uses.
package net.minecraft.util;

public class Mth {
    public static int floor(double value) {
        return (int) Math.floor(value);
    }

    public static double clamp(double value, double min, double max) {
        return value < min ? min : Math.min(value, max);
    }

    public static int clamp(int value, int min, int max) {
        return Math.min(Math.max(value, min), max);
    }

    public static double lerp(double delta, double start, double end) {
        return start + delta * (end - start);
    }

    public static float lerp(float delta, float start, float end) {
        return start + delta * (end - start);
    }
}

// Stand-in for Minecraft 1.21.1's TimeUtil constants.
package net.minecraft.util;

public class TimeUtil {
    public static final long NANOSECONDS_PER_SECOND = 1_000_000_000L;
    public static final long NANOSECONDS_PER_MILLISECOND = 1_000_000L;
    public static final long MILLISECONDS_PER_SECOND = 1000L;
}

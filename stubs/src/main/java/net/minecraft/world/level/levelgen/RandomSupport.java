// Stand-in for Minecraft 1.21.1's RandomSupport: unique seeds.
package net.minecraft.world.level.levelgen;

import java.util.concurrent.atomic.AtomicLong;

public final class RandomSupport {
    private static final AtomicLong SEED_UNIQUIFIER = new AtomicLong(8682522807148012L);

    public static long generateUniqueSeed() {
        return SEED_UNIQUIFIER.updateAndGet(s -> s * 1181783497276652981L) ^ System.nanoTime();
    }
}

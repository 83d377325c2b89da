// Stand-in for Minecraft 1.21.1's ServerTickRateManager: the target tick rate.
package net.minecraft.server;

import net.minecraft.util.TimeUtil;

public class ServerTickRateManager {
    private final float tickrate = 20.0F;

    public float millisecondsPerTick() {
        return TimeUtil.MILLISECONDS_PER_SECOND / this.tickrate;
    }
}

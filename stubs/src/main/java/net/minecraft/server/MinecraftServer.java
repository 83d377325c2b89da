// Stand-in for Minecraft 1.21.1's MinecraftServer: runs given tick work and records each tick's duration.
package net.minecraft.server;

public abstract class MinecraftServer {
    private final long[] tickTimesNanos = new long[100];
    private final ServerTickRateManager tickRateManager = new ServerTickRateManager();
    private int tickCount;

    /** Runs one server tick of the given work and logs how long it took. */
    public void tickServer(Runnable work) {
        long start = System.nanoTime();
        work.run();
        this.tickTimesNanos[this.tickCount % 100] = System.nanoTime() - start;
        this.tickCount++;
    }

    public long[] getTickTimesNanos() {
        return this.tickTimesNanos;
    }

    public ServerTickRateManager tickRateManager() {
        return this.tickRateManager;
    }
}

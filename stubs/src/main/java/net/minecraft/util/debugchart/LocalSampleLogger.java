// Stand-in for Minecraft 1.21.1's LocalSampleLogger: a ring of the latest samples, oldest at index 0.
package net.minecraft.util.debugchart;

public class LocalSampleLogger {
    private final long[] samples;
    private int size;
    private int start;

    /**
     * Here the argument is the capacity; vanilla's counts sample dimensions, with capacity fixed.
     */
    public LocalSampleLogger(int capacity) {
        this.samples = new long[capacity];
    }

    public void logSample(long sample) {
        this.samples[(this.start + this.size) % this.samples.length] = sample;
        if (this.size < this.samples.length) this.size++;
        else this.start = (this.start + 1) % this.samples.length;
    }

    public int size() {
        return this.size;
    }

    public long get(int index) {
        if (index < 0 || index >= this.size) throw new IndexOutOfBoundsException(index);
        return this.samples[(this.start + index) % this.samples.length];
    }
}

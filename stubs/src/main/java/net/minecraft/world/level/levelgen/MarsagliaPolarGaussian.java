// Stand-in for Minecraft 1.21.1's MarsagliaPolarGaussian: Gaussian values from a random source.
package net.minecraft.world.level.levelgen;

import net.minecraft.util.RandomSource;

public class MarsagliaPolarGaussian {
    public final RandomSource randomSource;
    private double nextNextGaussian;
    private boolean haveNextNextGaussian;

    public MarsagliaPolarGaussian(RandomSource randomSource) {
        this.randomSource = randomSource;
    }

    public void reset() {
        this.haveNextNextGaussian = false;
    }

    public double nextGaussian() {
        if (this.haveNextNextGaussian) {
            this.haveNextNextGaussian = false;
            return this.nextNextGaussian;
        }
        double a, b, s;
        do {
            a = 2.0 * this.randomSource.nextDouble() - 1.0;
            b = 2.0 * this.randomSource.nextDouble() - 1.0;
            s = a * a + b * b;
        } while (s >= 1.0 || s == 0.0);
        double m = Math.sqrt(-2.0 * Math.log(s) / s);
        this.nextNextGaussian = b * m;
        this.haveNextNextGaussian = true;
        return a * m;
    }
}

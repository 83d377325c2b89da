/*
 * Provides a 48-bit linear congruential random source for Minecraft's RandomSource API.
 * BitRandomSource builds its typed methods on next(bits). Each call to next advances the private
 * seed. Gaussian values come from a MarsagliaPolarGaussian that draws from this same instance.
 * fork and forkPositional each consume one nextLong to seed an independent source, which also
 * advances this one's stream.
 */
package team.teampotato.ruok.util.particle.random;

import net.minecraft.util.RandomSource;
import net.minecraft.world.level.levelgen.BitRandomSource;
import net.minecraft.world.level.levelgen.LegacyRandomSource;
import net.minecraft.world.level.levelgen.MarsagliaPolarGaussian;
import net.minecraft.world.level.levelgen.PositionalRandomFactory;
import net.minecraft.world.level.levelgen.RandomSupport;
import net.minecraft.world.level.levelgen.SingleThreadedRandomSource;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;

public class ThreadLocalRandom implements BitRandomSource {
    private static final float FLOAT_MULTIPLIER = 5.9604645E-8F;
    private static final double DOUBLE_MULTIPLIER = 1.1102230246251565E-16;
    private static final int SEED_BITS = 48;
    private static final long SEED_MASK = 281474976710655L;
    private static final long MULTIPLIER = 25214903917L;
    private static final long INCREMENT = 11L;
    private long seed;
    private final MarsagliaPolarGaussian gaussianGenerator = new MarsagliaPolarGaussian(this);

    @Contract(" -> new")
    public static @NotNull ThreadLocalRandom createNew() {
        return new ThreadLocalRandom(RandomSupport.generateUniqueSeed());
    }

    public RandomSource fork() {
        return new SingleThreadedRandomSource(this.nextLong());
    }

    public PositionalRandomFactory forkPositional() {
        return new LegacyRandomSource.LegacyPositionalRandomFactory(this.nextLong());
    }

    public void setSeed(long seed) {
        // XORs the seed with MULTIPLIER, then masks it to the 48-bit state, and resets the
        // gaussian generator so its output restarts from the new seed.
        this.seed = (seed ^ MULTIPLIER) & SEED_MASK;
        this.gaussianGenerator.reset();
    }

    public int next(int bits) {
        // `&` binds looser than `+`, so the whole product plus INCREMENT is masked and the state
        // stays within 48 bits.
        this.seed = this.seed * MULTIPLIER + INCREMENT & SEED_MASK;
        // Returns the top `bits` bits of the state; for bits = 32 the shift is 48 - 32 = 16.
        return (int)(this.seed >> SEED_BITS - bits);
    }

    public void reset() {
        this.setSeed(RandomSupport.generateUniqueSeed());
    }

    public double nextGaussian() {
        return this.gaussianGenerator.nextGaussian();
    }

    public ThreadLocalRandom(long seed) {
        this.setSeed(seed);
    }

    public long getSeed() {
        return this.seed;
    }
}

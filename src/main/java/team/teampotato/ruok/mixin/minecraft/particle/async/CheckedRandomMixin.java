/*
 * Replaces the vanilla next, nextGaussian and setSeed of LegacyRandomSource with calls to the
 * generator returned by FastRandomHolder whenever AsyncModeState reports performance mode, and
 * otherwise runs the wrapped vanilla method. The mode is checked on every call, so switching it
 * takes effect on the next draw.
 */
package team.teampotato.ruok.mixin.minecraft.particle.async;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import net.minecraft.world.level.levelgen.LegacyRandomSource;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

import team.teampotato.ruok.util.particle.async.AsyncModeState;
import team.teampotato.ruok.util.particle.async.FastRandomHolder;
import team.teampotato.ruok.util.particle.random.ThreadLocalRandom;

@Mixin(LegacyRandomSource.class)
public class CheckedRandomMixin {
    @Unique
    private ThreadLocalRandom ruok$rnd(){
        return FastRandomHolder.get();
    }

    @WrapMethod(method = "next(I)I")
    public int next(int bits, Operation<Integer> original){
        if (AsyncModeState.isPerformance()){
            return ruok$rnd().next(bits);
        }
        return original.call(bits);
    }

    @WrapMethod(method = "nextGaussian()D")
    public double nextGaussianSafe(Operation<Double> original){
        if (AsyncModeState.isPerformance()){
            return ruok$rnd().nextGaussian();
        }
        return original.call();
    }

    /**
     * In performance mode the seed reaches only the replacement generator, so the vanilla state is
     * left untouched and resumes its own sequence once the mode is switched off.
     */
    @WrapMethod(method = "setSeed(J)V")
    public void safeSeed(long seed, Operation<Void> original){
        if (AsyncModeState.isPerformance()){
            ruok$rnd().setSeed(seed);
            return;
        }
        original.call(seed);
    }
}

/*
 * When ParticleLazyBrightness is on, getLightColor returns the FastLightCache value for the block
 * holding the particle and the block state there, and the vanilla light lookup is skipped. With
 * the option off, the vanilla method runs unchanged.
 */
package team.teampotato.ruok.mixin.minecraft.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.core.BlockPos;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import team.teampotato.ruok.config.RuOK;
import team.teampotato.ruok.util.particle.light.FastLightCache;

/**
 * With ParticleLazyBrightness on, a particle's light comes from the position cache.
 */
@Mixin(Particle.class)
public abstract class ParticleMixin {
    @Shadow @Final protected ClientLevel level;
    @Shadow protected double x;
    @Shadow protected double y;
    @Shadow protected double z;

    @Inject(method = "getLightColor", at = @At("HEAD"), cancellable = true)
    private void ruok$cachedLight(float partialTick, CallbackInfoReturnable<Integer> cir) {
        if (!RuOK.get().ParticleLazyBrightness) return;
        // containing floors each coordinate, so a particle at x = -0.5 maps to block -1, not 0.
        BlockPos pos = BlockPos.containing(this.x, this.y, this.z);
        cir.setReturnValue(FastLightCache.get(this.level, this.level.getBlockState(pos), pos));
    }
}

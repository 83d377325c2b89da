/*
 * Hooks three ParticleEngine paths. Every direct add first goes through
 * ParticleRender.onAddParticleRaw, which may cancel it. Particles built by createParticle go to
 * ParticleRender.onAddParticle, along with their options, in place of the plain add. In
 * performance mode the vanilla tick is replaced by AsyncThreadManager working on the engine's own
 * queues.
 */
package team.teampotato.ruok.mixin.minecraft.particle;

import java.util.Map;
import java.util.Queue;

import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.TrackingEmitter;
import net.minecraft.core.particles.ParticleOptions;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import team.teampotato.ruok.util.particle.ParticleRender;
import team.teampotato.ruok.util.particle.async.AsyncModeState;
import team.teampotato.ruok.util.particle.async.AsyncThreadManager;

/**
 * Filters particles as they are added, and in performance mode hands the tick to the async manager.
 */
@Mixin(ParticleEngine.class)
public class ParticleEngineMixin {
    /**
     * The engine's own pending, emitter and per-type particle queues are shadowed so the async
     * tick works on the same queues vanilla uses.
     */
    @Shadow @Final private Map<ParticleRenderType, Queue<Particle>> particles;
    @Shadow @Final private Queue<TrackingEmitter> trackingEmitters;
    @Shadow @Final private Queue<Particle> particlesToAdd;

    @Inject(method = "add", at = @At("HEAD"), cancellable = true)
    private void ruok$filterRaw(Particle particle, CallbackInfo ci) {
        ParticleRender.onAddParticleRaw(particle, ci);
    }

    /**
     * The redirect replaces the add call inside createParticle, so vanilla add runs only if
     * onAddParticle calls it; the options argument is captured from createParticle.
     */
    @Redirect(method = "createParticle", at = @At(value = "INVOKE", target = "Lnet/minecraft/client/particle/ParticleEngine;add(Lnet/minecraft/client/particle/Particle;)V"))
    private void ruok$filterByType(ParticleEngine engine, Particle particle, ParticleOptions options) {
        ParticleRender.onAddParticle(engine, particle, options);
    }

    @Inject(method = "tick", at = @At("HEAD"), cancellable = true)
    private void ruok$asyncTick(CallbackInfo ci) {
        if (AsyncModeState.isPerformance()) {
            AsyncThreadManager.tick(this.particlesToAdd, this.trackingEmitters, this.particles);
            // Cancelling skips the vanilla tick, so particles are not ticked twice in one tick.
            ci.cancel();
        }
    }
}

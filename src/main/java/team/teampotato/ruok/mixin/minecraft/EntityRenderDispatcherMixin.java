/*
 * Forces shouldRender to false for entities the mod culls; for every other entity the game's own
 * check, frustum included, still decides.
 */
package team.teampotato.ruok.mixin.minecraft;

import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import team.teampotato.ruok.config.RuOK;
import team.teampotato.ruok.config.RuOKConfig;
import team.teampotato.ruok.util.entity.EntityCullRender;
import team.teampotato.ruok.util.entity.EntityUtils;

/**
 * Skips an entity that the visible list (or, without EntityRenderPerformance, the distance rule) drops, or
 * that the view-cone cull marks.
 */
@Mixin(EntityRenderDispatcher.class)
public class EntityRenderDispatcherMixin {
    @Inject(method = "shouldRender", at = @At("HEAD"), cancellable = true)
    private void ruok$cull(Entity entity, Frustum frustum, double camX, double camY, double camZ, CallbackInfoReturnable<Boolean> cir) {
        RuOKConfig cfg = RuOK.get();
        // EntityRenderPerformance picks which rule decides; the distance rule gets the configured
        // EntityDistance.
        boolean culled = cfg.EntityRenderPerformance ? EntityUtils.shouldCull(entity) : EntityCullRender.shouldCull(entity, cfg.EntityDistance);
        // The view check runs only for entities the first rule kept, so it can add culls but never
        // brings an entity back.
        if (!culled && cfg.VisibleCulling) culled = EntityUtils.VisibleCull.isCull(entity);
        // Only ever sets false; an entity that is kept still goes through the game's own test.
        if (culled) cir.setReturnValue(false);
    }
}

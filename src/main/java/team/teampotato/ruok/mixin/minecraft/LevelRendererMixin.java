/*
 * Brackets each level render with EntityUtils.Track calls: the counters open at the head of
 * renderLevel and are smoothed at its tail, and every renderEntity call in between is timed by a
 * start and end pair. The WORLD_RENDERER hooks and the block entity visibility update also run at
 * the head, before any entity is drawn.
 */
package team.teampotato.ruok.mixin.minecraft;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LevelRenderer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import team.teampotato.ruok.util.entity.EntityUtils;
import team.teampotato.ruok.util.entity.block.BlockEntityUtil;
import team.teampotato.ruok.util.hook.HookDispatcher;

/**
 * Starts the frame's hooks and timing, and times each entity render.
 */
@Mixin(LevelRenderer.class)
public class LevelRendererMixin {
    @Inject(method = "renderLevel", at = @At("HEAD"))
    private void ruok$beginFrame(CallbackInfo ci) {
        HookDispatcher.run(HookDispatcher.HookType.WORLD_RENDERER);
        EntityUtils.Track.beginFrame();
        BlockEntityUtil.VisibleCull.updatePerFrame((LevelRenderer) (Object) this, Minecraft.getInstance().gameRenderer.getMainCamera());
    }

    @Inject(method = "renderLevel", at = @At("TAIL"))
    private void ruok$endFrame(CallbackInfo ci) {
        EntityUtils.Track.updateSmoothed();
    }

    @Inject(method = "renderEntity", at = @At("HEAD"))
    private void ruok$startEntity(CallbackInfo ci) {
        EntityUtils.Track.startEntityRender();
    }

    /**
     * RETURN matches every return in renderEntity, not only the last one, so each
     * startEntityRender gets its matching end even on an early exit.
     */
    @Inject(method = "renderEntity", at = @At("RETURN"))
    private void ruok$endEntity(CallbackInfo ci) {
        EntityUtils.Track.endEntityRender();
    }
}

/*
 * Every injection runs at the head of its vanilla method, so the registered TICK, STOP or
 * WORLD_DISCONNECT hooks run before the client ticks, shuts down or tears down the current world.
 */
package team.teampotato.ruok.mixin.minecraft;

import net.minecraft.client.Minecraft;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import team.teampotato.ruok.util.hook.HookDispatcher;

/**
 * Client tick, shutdown and leaving a world fire the matching hooks.
 */
@Mixin(Minecraft.class)
public class MinecraftMixin {
    @Inject(method = "tick", at = @At("HEAD"))
    private void ruok$tick(CallbackInfo ci) {
        HookDispatcher.run(HookDispatcher.HookType.TICK);
    }

    @Inject(method = "stop", at = @At("HEAD"))
    private void ruok$stop(CallbackInfo ci) {
        HookDispatcher.run(HookDispatcher.HookType.STOP);
    }

    @Inject(method = "disconnect", at = @At("HEAD"))
    private void ruok$disconnect(CallbackInfo ci) {
        HookDispatcher.run(HookDispatcher.HookType.WORLD_DISCONNECT);
    }
}

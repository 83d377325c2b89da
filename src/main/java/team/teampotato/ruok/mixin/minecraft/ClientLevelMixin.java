/*
 * At the start of each ClientLevel.tickEntities call, hands ENTITIES_TICK to HookDispatcher.run,
 * before the level's own entity ticking runs.
 */
package team.teampotato.ruok.mixin.minecraft;

import net.minecraft.client.multiplayer.ClientLevel;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import team.teampotato.ruok.util.hook.HookDispatcher;

@Mixin(ClientLevel.class)
public class ClientLevelMixin {
    @Inject(method = "tickEntities", at = @At("HEAD"))
    private void ruok$entitiesTick(CallbackInfo ci) {
        HookDispatcher.run(HookDispatcher.HookType.ENTITIES_TICK);
    }
}

/*
 * Adds lines to the list that getGameInformation returns, at the point where it returns.
 */
package team.teampotato.ruok.mixin.minecraft;

import java.util.List;

import net.minecraft.client.gui.components.DebugScreenOverlay;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import team.teampotato.ruok.util.TaskManager;
import team.teampotato.ruok.util.entity.EntityUtils;
import team.teampotato.ruok.util.entity.block.BlockEntityUtil;
import team.teampotato.ruok.util.entity.block.WorldChunkUtil;
import team.teampotato.ruok.util.particle.async.ParticleAsyncManager;

/**
 * Appends the mod's statistics to the F3 game information, after an empty line.
 */
@Mixin(DebugScreenOverlay.class)
public class DebugScreenOverlayMixin {
    @Inject(method = "getGameInformation", at = @At("RETURN"))
    private void ruok$addInfo(CallbackInfoReturnable<List<String>> cir) {
        // Lines are added to the returned list in place, so that list must be mutable. Each source
        // gives a component, flattened to plain text by getString, which drops its formatting.
        List<String> lines = cir.getReturnValue();
        // The blank line separates the six added lines from the game's own.
        lines.add("");
        lines.add(EntityUtils.getDebugInfo().getString());
        lines.add(EntityUtils.getRenderTime().getString());
        lines.add(BlockEntityUtil.VisibleCull.getDebugInfo().getString());
        lines.add(WorldChunkUtil.getDebugInfo().getString());
        lines.add(ParticleAsyncManager.getDebugText().getString());
        lines.add(TaskManager.getDebugInfo().getString());
    }
}

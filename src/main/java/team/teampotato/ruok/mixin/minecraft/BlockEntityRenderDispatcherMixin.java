/*
 * Cancels BlockEntityRenderDispatcher.render at its start for block entities that fail the mod's
 * filters; whitelisted ones are left to render as normal.
 */
package team.teampotato.ruok.mixin.minecraft;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.AABB;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import team.teampotato.ruok.config.RuOK;
import team.teampotato.ruok.util.entity.block.BlockCulling;
import team.teampotato.ruok.util.entity.block.BlockEntityUtil;

/**
 * Renders only whitelisted block entities and those in the computed visible set (and in the view cone with View culling on).
 */
@Mixin(BlockEntityRenderDispatcher.class)
public class BlockEntityRenderDispatcherMixin {
    @Inject(method = "render", at = @At("HEAD"), cancellable = true)
    private void ruok$cull(BlockEntity blockEntity, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, CallbackInfo ci) {
        if (BlockCulling.isWhite(blockEntity)) return;
        // A block entity is skipped if it is missing from the visible set or, with VisibleCulling
        // on, if the one-block box at its position fails the view check. Because && binds tighter
        // than ||, the setting gates only the second test.
        if (!BlockEntityUtil.getVisibleBlockEntitiesSet().contains(blockEntity)
                || RuOK.get().VisibleCulling && !BlockEntityUtil.VisibleCull.isVisible(new AABB(blockEntity.getBlockPos()))) ci.cancel();
    }
}

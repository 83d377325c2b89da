/*
 * After the vanilla renderer has drawn a dropped item, the handler passes that item with the same
 * pose stack, buffers and packed light to ItemRender.render, so anything it draws shares the
 * item's pose and lighting.
 */
package team.teampotato.ruok.mixin.minecraft;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.ItemEntityRenderer;
import net.minecraft.world.entity.item.ItemEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import team.teampotato.ruok.util.render.ItemRender;

@Mixin(ItemEntityRenderer.class)
public class ItemEntityRendererMixin {
    /**
     * TAIL runs at the final return of render, after the vanilla drawing; yaw and partial tick are
     * taken to match the signature but are not passed on.
     */
    @Inject(method = "render(Lnet/minecraft/world/entity/item/ItemEntity;FFLcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/renderer/MultiBufferSource;I)V", at = @At("TAIL"))
    private void ruok$countLabel(ItemEntity item, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource buffers, int light, CallbackInfo ci) {
        ItemRender.render(item, poseStack, buffers, light);
    }
}

// Stand-in for Minecraft 1.21.1's ItemEntityRenderer.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.entity.item.ItemEntity;

public class ItemEntityRenderer extends EntityRenderer<ItemEntity> {
    @Override
    public void render(ItemEntity entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        // Draws nothing; Minecraft's renders the spinning, bobbing item model.
        super.render(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
    }
}

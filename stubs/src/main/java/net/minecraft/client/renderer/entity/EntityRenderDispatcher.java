// Stand-in for Minecraft 1.21.1's EntityRenderDispatcher: picks the renderer and keeps the entities rendered this frame.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;

public class EntityRenderDispatcher {
    public final List<Entity> rendered = new ArrayList<>();
    private final EntityRenderer<Entity> defaultRenderer = new EntityRenderer<>();
    private final ItemEntityRenderer itemRenderer = new ItemEntityRenderer();

    /** No frustum or distance test is made here: the stand-in draws every entity it is asked about. */
    public boolean shouldRender(Entity entity, Frustum frustum, double camX, double camY, double camZ) {
        return true;
    }

    public void render(Entity entity, double x, double y, double z, float rotationYaw, float partialTick, PoseStack poseStack, MultiBufferSource buffers, int packedLight) {
        poseStack.pushPose();
        poseStack.translate(x, y, z);
        if (entity instanceof ItemEntity item) this.itemRenderer.render(item, rotationYaw, partialTick, poseStack, buffers, packedLight);
        else this.defaultRenderer.render(entity, rotationYaw, partialTick, poseStack, buffers, packedLight);
        poseStack.popPose();
        this.rendered.add(entity);
    }
}

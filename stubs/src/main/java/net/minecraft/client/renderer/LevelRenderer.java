// Stand-in for Minecraft 1.21.1's LevelRenderer: per frame it collects the sections in render distance and asks
// the dispatchers to render each entity, each block entity of those sections and the particles.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.client.renderer.chunk.SectionRenderDispatcher;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.phys.Vec3;

public class LevelRenderer {
    private final Minecraft minecraft;
    private final EntityRenderDispatcher entityRenderDispatcher;
    private final BlockEntityRenderDispatcher blockEntityRenderDispatcher;
    private final MultiBufferSource.BufferSource bufferSource = new MultiBufferSource.BufferSource();
    private final ObjectArrayList<SectionRenderDispatcher.RenderSection> visibleSections = new ObjectArrayList<>(10000);
    private Frustum cullingFrustum;

    public LevelRenderer(Minecraft minecraft, EntityRenderDispatcher entityRenderDispatcher, BlockEntityRenderDispatcher blockEntityRenderDispatcher) {
        this.minecraft = minecraft;
        this.entityRenderDispatcher = entityRenderDispatcher;
        this.blockEntityRenderDispatcher = blockEntityRenderDispatcher;
    }

    public MultiBufferSource.BufferSource bufferSource() {
        return this.bufferSource;
    }

    public void renderLevel(float partialTick, Camera camera) {
        ClientLevel level = this.minecraft.level;
        Vec3 cam = camera.getPosition();
        this.cullingFrustum = new Frustum(RenderSystem.getModelViewMatrix(), RenderSystem.getProjectionMatrix());
        this.cullingFrustum.prepare(cam.x, cam.y, cam.z);
        setupRender(level, cam);
        this.bufferSource.endBatch();
        this.entityRenderDispatcher.rendered.clear();
        this.blockEntityRenderDispatcher.rendered.clear();
        PoseStack poseStack = new PoseStack();
        for (Entity entity : level.entitiesForRendering()) {
            if (this.entityRenderDispatcher.shouldRender(entity, this.cullingFrustum, cam.x, cam.y, cam.z)) {
                renderEntity(entity, cam.x, cam.y, cam.z, partialTick, poseStack, this.bufferSource);
            }
        }
        for (SectionRenderDispatcher.RenderSection section : this.visibleSections) {
            for (BlockEntity blockEntity : section.getCompiled().getRenderableBlockEntities()) {
                this.blockEntityRenderDispatcher.render(blockEntity, partialTick, poseStack, this.bufferSource);
            }
        }
        this.minecraft.particleEngine.render(camera, partialTick);
    }

    private void setupRender(ClientLevel level, Vec3 cam) {
        this.visibleSections.clear();
        int radius = this.minecraft.options.renderDistance().get();
        BlockPos camPos = BlockPos.containing(cam.x, cam.y, cam.z);
        int centerX = camPos.getX() >> 4;
        int centerZ = camPos.getZ() >> 4;
        // One section per chunk column in a square of render distance, with no culling;
        // Minecraft's sections are 16-block cubes found by a visibility search against the
        // frustum.
        for (int x = centerX - radius; x <= centerX + radius; x++) {
            for (int z = centerZ - radius; z <= centerZ + radius; z++) {
                LevelChunk chunk = level.getChunk(x, z);
                if (chunk == null) continue;
                List<BlockEntity> renderable = new ArrayList<>();
                for (BlockEntity be : chunk.getBlockEntities().values()) {
                    if (this.blockEntityRenderDispatcher.getRenderer(be) != null) renderable.add(be);
                }
                this.visibleSections.add(new SectionRenderDispatcher.RenderSection(renderable));
            }
        }
    }

    private void renderEntity(Entity entity, double camX, double camY, double camZ, float partialTick, PoseStack poseStack, MultiBufferSource buffers) {
        int light = getLightColor(entity.level(), BlockPos.containing(entity.getX(), entity.getY() + entity.getEyeHeight(), entity.getZ()));
        // Minecraft lerps position and yaw from the last tick by partialTick and gets light from
        // the dispatcher; this stub uses current values and light at eye height.
        this.entityRenderDispatcher.render(entity, entity.getX() - camX, entity.getY() - camY, entity.getZ() - camZ, entity.getYRot(), partialTick, poseStack, buffers, light);
    }

    /** Packs sky light into bits 20 and up and block light into bits 4 and up; emissive blocks are full bright. */
    public static int getLightColor(BlockAndTintGetter level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        if (state.emissiveRendering(level, pos)) return 0xF000F0;
        int sky = level.getBrightness(LightLayer.SKY, pos);
        int block = Math.max(level.getBrightness(LightLayer.BLOCK, pos), state.getLightEmission());
        return sky << 20 | block << 4;
    }
}

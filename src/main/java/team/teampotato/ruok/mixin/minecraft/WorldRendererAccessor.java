/*
 * Casting a LevelRenderer to this interface gives read access to two private fields: its culling
 * frustum and its list of visible sections, here called built chunks.
 */
package team.teampotato.ruok.mixin.minecraft;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.chunk.SectionRenderDispatcher;
import net.minecraft.client.renderer.culling.Frustum;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(LevelRenderer.class)
public interface WorldRendererAccessor {
    @Accessor("cullingFrustum")
    Frustum getFrustum();

    @Accessor("visibleSections")
    ObjectArrayList<SectionRenderDispatcher.RenderSection> getBuiltChunks();
}

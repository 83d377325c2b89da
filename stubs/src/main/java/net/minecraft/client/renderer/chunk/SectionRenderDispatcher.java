// Stand-in for Minecraft 1.21.1's SectionRenderDispatcher: a compiled section lists its renderable block entities.
package net.minecraft.client.renderer.chunk;

import java.util.List;

import net.minecraft.world.level.block.entity.BlockEntity;

public class SectionRenderDispatcher {
    public static class RenderSection {
        private final CompiledSection compiled;

        public RenderSection(List<BlockEntity> renderableBlockEntities) {
            // Compiled at once from a given list; Minecraft compiles on worker threads and keeps
            // the mesh too.
            this.compiled = new CompiledSection(List.copyOf(renderableBlockEntities));
        }

        public CompiledSection getCompiled() {
            return this.compiled;
        }
    }

    public static class CompiledSection {
        private final List<BlockEntity> renderableBlockEntities;

        CompiledSection(List<BlockEntity> renderableBlockEntities) {
            this.renderableBlockEntities = renderableBlockEntities;
        }

        public List<BlockEntity> getRenderableBlockEntities() {
            return this.renderableBlockEntities;
        }
    }
}

// Stand-in for Minecraft 1.21.1's ItemBlockRenderTypes: the render layer of a block.
package net.minecraft.client.renderer;

import java.util.Map;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class ItemBlockRenderTypes {
    /**
     * Minecraft also maps leaves, plants and stained glass.
     */
    private static final Map<Block, RenderType> TYPE_BY_BLOCK = Map.of(Blocks.GLASS, RenderType.cutout(), Blocks.BEACON, RenderType.cutout());

    public static RenderType getChunkRenderType(BlockState state) {
        return TYPE_BY_BLOCK.getOrDefault(state.getBlock(), RenderType.solid());
    }
}

// Stand-in for Minecraft 1.21.1's BlockState: the one state of a block.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public class BlockState {
    private final Block block;

    public BlockState(Block block) {
        this.block = block;
    }

    public Block getBlock() {
        return this.block;
    }

    public boolean isAir() {
        return this.block == Blocks.AIR;
    }

    public int getLightEmission() {
        return this.block.getLightEmission();
    }

    /**
     * Ignores level and pos; vanilla tests them with the block's predicate.
     */
    public boolean emissiveRendering(BlockGetter level, BlockPos pos) {
        return this.block.hasEmissiveRendering();
    }
}

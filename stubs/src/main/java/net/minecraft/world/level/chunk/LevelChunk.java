// Stand-in for Minecraft 1.21.1's LevelChunk: a 16x16 column of blocks, its height map and block entities.
package net.minecraft.world.level.chunk;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class LevelChunk implements BlockGetter {
    private final ChunkPos pos;
    private final Map<Long, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    private final int[] heights = new int[256];

    public LevelChunk(ChunkPos pos) {
        this.pos = pos;
        Arrays.fill(this.heights, Integer.MIN_VALUE);
    }

    public ChunkPos getPos() {
        return this.pos;
    }

    public Map<BlockPos, BlockEntity> getBlockEntities() {
        return this.blockEntities;
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        return this.blocks.getOrDefault(pos.asLong(), Blocks.AIR.defaultBlockState());
    }

    public void setBlockState(BlockPos pos, BlockState state) {
        int column = (pos.getX() & 15) + (pos.getZ() & 15) * 16;
        if (state.isAir()) {
            this.blocks.remove(pos.asLong());
            if (pos.getY() == this.heights[column]) {
                int y = pos.getY() - 1;
                while (y >= getMinBuildHeight() && !this.blocks.containsKey(BlockPos.asLong(pos.getX(), y, pos.getZ()))) y--;
                this.heights[column] = y < getMinBuildHeight() ? Integer.MIN_VALUE : y;
            }
        } else {
            this.blocks.put(pos.asLong(), state);
            this.heights[column] = Math.max(this.heights[column], pos.getY());
        }
    }

    /** The y of the highest block in this column, or Integer.MIN_VALUE when it is empty. */
    public int getHeight(int x, int z) {
        // The game's chunk takes a heightmap type, and for an empty column it gives one below the
        // minimum build height, not Integer.MIN_VALUE as this stub does.
        return this.heights[(x & 15) + (z & 15) * 16];
    }
}

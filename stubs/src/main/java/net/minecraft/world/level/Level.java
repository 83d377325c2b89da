// Stand-in for Minecraft 1.21.1's Level: blocks in chunks, simple sky/block light and ray clipping.
package net.minecraft.world.level;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public abstract class Level implements BlockAndTintGetter {
    public final RandomSource random = RandomSource.create();
    private final Set<BlockPos> lightSources = new HashSet<>();

    /** The loaded chunk at these chunk coordinates, or null. */
    public abstract LevelChunk getChunk(int chunkX, int chunkZ);

    public boolean hasChunkAt(BlockPos pos) {
        return getChunk(pos.getX() >> 4, pos.getZ() >> 4) != null;
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        LevelChunk chunk = getChunk(pos.getX() >> 4, pos.getZ() >> 4);
        return chunk == null ? Blocks.AIR.defaultBlockState() : chunk.getBlockState(pos);
    }

    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        LevelChunk chunk = getChunk(pos.getX() >> 4, pos.getZ() >> 4);
        if (chunk == null) return false;
        chunk.setBlockState(pos.immutable(), state);
        if (state.getLightEmission() > 0) this.lightSources.add(pos.immutable());
        else this.lightSources.remove(pos);
        return true;
    }

    public void setBlockEntity(BlockEntity blockEntity) {
        LevelChunk chunk = getChunk(blockEntity.getBlockPos().getX() >> 4, blockEntity.getBlockPos().getZ() >> 4);
        blockEntity.setLevel(this);
        chunk.getBlockEntities().put(blockEntity.getBlockPos(), blockEntity);
    }

    public BlockGetter getChunkForCollisions(int chunkX, int chunkZ) {
        return getChunk(chunkX, chunkZ);
    }

    /** Sky light is 15 above the highest block of the column; block light falls by one per block from each source. */
    @Override
    public int getBrightness(LightLayer layer, BlockPos pos) {
        // Sky light is 0 anywhere below the column top here, while the game's sky light also
        // spreads in sideways under overhangs.
        if (layer == LightLayer.SKY) {
            LevelChunk chunk = getChunk(pos.getX() >> 4, pos.getZ() >> 4);
            return chunk == null || pos.getY() > chunk.getHeight(pos.getX(), pos.getZ()) ? 15 : 0;
        }
        int light = 0;
        // Block light passes through solid blocks here, while the game's light does not spread
        // through opaque blocks.
        for (BlockPos source : this.lightSources) {
            int distance = Math.abs(source.getX() - pos.getX()) + Math.abs(source.getY() - pos.getY()) + Math.abs(source.getZ() - pos.getZ());
            light = Math.max(light, getBlockState(source).getLightEmission() - distance);
        }
        return light;
    }

    /** Walks the blocks along the ray and stops at the first one that is not air. */
    public BlockHitResult clip(ClipContext context) {
        Vec3 from = context.getFrom();
        Vec3 d = context.getTo().subtract(from);
        int[] pos = {Mth.floor(from.x), Mth.floor(from.y), Mth.floor(from.z)};
        int[] step = new int[3];
        double[] tMax = new double[3];
        double[] tDelta = new double[3];
        for (int a = 0; a < 3; a++) {
            double da = d.get(a);
            step[a] = da > 0 ? 1 : da < 0 ? -1 : 0;
            tDelta[a] = da == 0 ? Double.POSITIVE_INFINITY : 1.0 / Math.abs(da);
            double start = from.get(a);
            tMax[a] = da == 0 ? Double.POSITIVE_INFINITY : (da > 0 ? pos[a] + 1 - start : start - pos[a]) * tDelta[a];
        }
        Direction[][] faces = {{Direction.WEST, Direction.EAST}, {Direction.DOWN, Direction.UP}, {Direction.NORTH, Direction.SOUTH}};
        Direction face = Direction.getNearest(-d.x, -d.y, -d.z);
        double t = 0;
        while (t <= 1) {
            BlockPos blockPos = new BlockPos(pos[0], pos[1], pos[2]);
            // Every non-air block counts as a full cube, while the game tests each block's own
            // shape and the fluid mode, so slabs and flowers are hit differently.
            if (!getBlockState(blockPos).isAir()) {
                return new BlockHitResult(from.add(d.x * t, d.y * t, d.z * t), face, blockPos, false);
            }
            int a = tMax[0] < tMax[1] ? (tMax[0] < tMax[2] ? 0 : 2) : (tMax[1] < tMax[2] ? 1 : 2);
            t = tMax[a];
            pos[a] += step[a];
            tMax[a] += tDelta[a];
            face = faces[a][step[a] > 0 ? 0 : 1];
        }
        Vec3 to = context.getTo();
        return BlockHitResult.miss(to, Direction.getNearest(d.x, d.y, d.z), BlockPos.containing(to.x, to.y, to.z));
    }
}

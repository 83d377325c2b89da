// Stand-in for Minecraft 1.21.1's Block: map colour, light emission and emissive rendering.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.MapColor;

public class Block {
    private final MapColor mapColor;
    private final int lightEmission;
    private final boolean emissiveRendering;
    /**
     * Each block has this single state, while the game builds one state for each combination of
     * the block's properties.
     */
    private final BlockState defaultState = new BlockState(this);

    public Block(MapColor mapColor, int lightEmission, boolean emissiveRendering) {
        this.mapColor = mapColor;
        this.lightEmission = lightEmission;
        this.emissiveRendering = emissiveRendering;
    }

    public MapColor defaultMapColor() {
        return this.mapColor;
    }

    public BlockState defaultBlockState() {
        return this.defaultState;
    }

    public int getLightEmission() {
        return this.lightEmission;
    }

    public boolean hasEmissiveRendering() {
        return this.emissiveRendering;
    }
}

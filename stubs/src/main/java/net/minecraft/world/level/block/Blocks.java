// Stand-in for Minecraft 1.21.1's Blocks: a few vanilla blocks.
package net.minecraft.world.level.block;

import net.minecraft.world.level.material.MapColor;

public class Blocks {
    public static final Block AIR = new Block(MapColor.NONE, 0, false);
    public static final Block STONE = new Block(MapColor.STONE, 0, false);
    public static final Block GLASS = new Block(MapColor.NONE, 0, false);
    public static final Block SNOW_BLOCK = new Block(MapColor.SNOW, 0, false);
    public static final Block GLOWSTONE = new Block(MapColor.SAND, 15, false);
    public static final Block MAGMA_BLOCK = new Block(MapColor.NETHER, 3, true);
    public static final Block CHEST = new Block(MapColor.WOOD, 0, false);
    public static final Block OAK_SIGN = new Block(MapColor.WOOD, 0, false);
    public static final Block FURNACE = new Block(MapColor.STONE, 0, false);
    public static final Block BEACON = new Block(MapColor.DIAMOND, 15, false);
}

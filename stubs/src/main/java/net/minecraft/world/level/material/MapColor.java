// Stand-in for Minecraft 1.21.1's MapColor: a few vanilla map colours.
package net.minecraft.world.level.material;

/**
 * Colours here carry no map id, unlike vanilla's.
 */
public class MapColor {
    public static final MapColor NONE = new MapColor(0);
    public static final MapColor STONE = new MapColor(0x707070);
    public static final MapColor SNOW = new MapColor(0xFFFFFF);
    public static final MapColor SAND = new MapColor(0xF7E9A3);
    public static final MapColor NETHER = new MapColor(0x700200);
    public static final MapColor WOOD = new MapColor(0x8F7748);
    public static final MapColor DIAMOND = new MapColor(0x5CDBD5);
    public final int col;

    private MapColor(int col) {
        this.col = col;
    }
}

// Stand-in for Minecraft 1.21.1's RenderType: the chunk render layers.
package net.minecraft.client.renderer;

/**
 * Bare tokens, without Minecraft's vertex format or state.
 */
public class RenderType {
    private static final RenderType SOLID = new RenderType();
    private static final RenderType CUTOUT = new RenderType();
    private static final RenderType TRANSLUCENT = new RenderType();

    public static RenderType solid() {
        return SOLID;
    }

    public static RenderType cutout() {
        return CUTOUT;
    }

    public static RenderType translucent() {
        return TRANSLUCENT;
    }
}

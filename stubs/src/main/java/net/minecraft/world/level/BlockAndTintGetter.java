// Stand-in for Minecraft 1.21.1's BlockAndTintGetter: blocks plus light levels.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;

public interface BlockAndTintGetter extends BlockGetter {
    int getBrightness(LightLayer layer, BlockPos pos);
}

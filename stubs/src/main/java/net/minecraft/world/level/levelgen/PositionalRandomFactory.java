// Stand-in for Minecraft 1.21.1's PositionalRandomFactory: random sources per block position.
package net.minecraft.world.level.levelgen;

public interface PositionalRandomFactory {
}

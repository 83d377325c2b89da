// Stand-in for Minecraft 1.21.1's BlockEntityType: a few vanilla types.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.state.BlockState;

public class BlockEntityType<T extends BlockEntity> {
    public static final BlockEntityType<BlockEntity> CHEST = register("chest");
    public static final BlockEntityType<BlockEntity> SIGN = register("sign");
    public static final BlockEntityType<BlockEntity> FURNACE = register("furnace");
    public static final BlockEntityType<BlockEntity> BEACON = register("beacon");
    public static final BlockEntityType<BlockEntity> HOPPER = register("hopper");
    public static final BlockEntityType<BlockEntity> BANNER = register("banner");

    private static BlockEntityType<BlockEntity> register(String id) {
        return Registry.register(BuiltInRegistries.BLOCK_ENTITY_TYPE, id, new BlockEntityType<>());
    }

    /**
     * Every type makes a plain BlockEntity here, while in the game CHEST makes a ChestBlockEntity.
     */
    public BlockEntity create(BlockPos pos, BlockState state) {
        return new BlockEntity(this, pos, state);
    }
}

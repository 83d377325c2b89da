// Stand-in for Minecraft 1.21.1's BuiltInRegistries: the registries the mod reads, filled with a few vanilla entries.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.entity.BlockEntityType;

public class BuiltInRegistries {
    public static final Registry<EntityType<?>> ENTITY_TYPE = new Registry<>();
    public static final Registry<ParticleType<?>> PARTICLE_TYPE = new Registry<>();
    public static final Registry<BlockEntityType<?>> BLOCK_ENTITY_TYPE = new Registry<>();

    static {
        // Loading the holders registers their entries, as vanilla's bootstrap does.
        // A holder already loading on this thread reads null here, which is harmless.
        Object[] holders = {EntityType.PLAYER, ParticleTypes.FLAME, BlockEntityType.CHEST};
    }
}

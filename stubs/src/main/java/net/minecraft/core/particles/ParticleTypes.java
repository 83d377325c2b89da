// Stand-in for Minecraft 1.21.1's ParticleTypes: a few vanilla types (block ones are simple types here).
package net.minecraft.core.particles;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;

public class ParticleTypes {
    public static final SimpleParticleType FLAME = register("flame");
    public static final SimpleParticleType SMOKE = register("smoke");
    public static final SimpleParticleType END_ROD = register("end_rod");
    public static final SimpleParticleType HAPPY_VILLAGER = register("happy_villager");
    public static final SimpleParticleType RAIN = register("rain");
    public static final SimpleParticleType LAVA = register("lava");
    public static final SimpleParticleType BLOCK = register("block");
    public static final SimpleParticleType FALLING_DUST = register("falling_dust");
    public static final SimpleParticleType BLOCK_MARKER = register("block_marker");

    private static SimpleParticleType register(String id) {
        // Minecraft's simple types also carry an override-limiter flag, which this stub does not
        // keep.
        return Registry.register(BuiltInRegistries.PARTICLE_TYPE, id, new SimpleParticleType());
    }
}

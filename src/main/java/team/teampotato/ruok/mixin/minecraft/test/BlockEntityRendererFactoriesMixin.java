/*
 * Gives static read access to the BlockEntityRenderers map from block entity type to renderer
 * provider.
 */
package team.teampotato.ruok.mixin.minecraft.test;

import java.util.Map;

import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.world.level.block.entity.BlockEntityType;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(BlockEntityRenderers.class)
public interface BlockEntityRendererFactoriesMixin {
    @Accessor("PROVIDERS")
    static Map<BlockEntityType<?>, BlockEntityRendererProvider<?>> getFactories() {
        // Mixin replaces this body with the field read, so the throw runs only if the accessor was
        // not applied.
        throw new AssertionError();
    }
}

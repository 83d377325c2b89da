// Stand-in for Minecraft 1.21.1's BlockEntityRenderers: which vanilla block entity types have a renderer.
package net.minecraft.client.renderer.blockentity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;

public class BlockEntityRenderers {
    private static final Map<BlockEntityType<?>, BlockEntityRendererProvider<?>> PROVIDERS = new HashMap<>();

    public static <T extends BlockEntity> void register(BlockEntityType<? extends T> type, BlockEntityRendererProvider<T> provider) {
        PROVIDERS.put(type, provider);
    }

    public static Map<BlockEntityType<?>, BlockEntityRenderer<?>> createEntityRenderers() {
        Map<BlockEntityType<?>, BlockEntityRenderer<?>> renderers = new HashMap<>();
        // Providers get no context here. Only four types register, each drawing nothing; Minecraft
        // also registers beds, skulls and more.
        PROVIDERS.forEach((type, provider) -> renderers.put(type, provider.create()));
        return renderers;
    }

    static {
        // Furnaces and hoppers have no renderer in vanilla either.
        register(BlockEntityType.CHEST, () -> (be, pt, pose, buffers, light, overlay) -> {});
        register(BlockEntityType.SIGN, () -> (be, pt, pose, buffers, light, overlay) -> {});
        register(BlockEntityType.BANNER, () -> (be, pt, pose, buffers, light, overlay) -> {});
        register(BlockEntityType.BEACON, () -> (be, pt, pose, buffers, light, overlay) -> {});
    }
}

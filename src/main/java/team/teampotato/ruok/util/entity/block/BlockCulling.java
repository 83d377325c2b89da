/*
 * Turns the string ids in the RuOK config's BlackBlockEntities and WhiteBlockEntities lists into
 * two sets of block entity types, and tests a block entity's type against them. reload runs clear
 * and then init, so the sets match the current config. The class also maps the camera look vector
 * to its nearest axis Direction.
 */
package team.teampotato.ruok.util.entity.block;

import java.util.HashSet;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;

import team.teampotato.ruok.config.RuOK;
import team.teampotato.ruok.util.render.CameraUtil;

public class BlockCulling {
    private static final HashSet<BlockEntityType<?>> BLACK_BLOCK_ENTITY_CACHE = new HashSet<>();
    private static final HashSet<BlockEntityType<?>> WHITE_BLOCK_ENTITY_CACHE = new HashSet<>();

    public static Optional<BlockEntityType<?>> typeGet(String id) {
        return BuiltInRegistries.BLOCK_ENTITY_TYPE.getOptional(ResourceLocation.tryParse(id));
    }

    public static void init() {
        // Only adds to the sets, so calling it again without clear keeps entries that have since
        // been removed from the config.
        BLACK_BLOCK_ENTITY_CACHE.addAll(loadLists(RuOK.get().BlackBlockEntities));
        WHITE_BLOCK_ENTITY_CACHE.addAll(loadLists(RuOK.get().WhiteBlockEntities));
    }

    public static void reload() {
        clear();
        init();
    }

    public static void clear() {
        BLACK_BLOCK_ENTITY_CACHE.clear();
        WHITE_BLOCK_ENTITY_CACHE.clear();
    }

    @NotNull
    public static HashSet<BlockEntityType<?>> loadLists(@NotNull List<String> list) {
        HashSet<BlockEntityType<?>> blockEntityList = new HashSet<>();
        // Ids that don't resolve in the block entity type registry are skipped silently, and
        // repeated ids collapse into one set entry.
        list.forEach(e -> typeGet(e).ifPresent(blockEntityList::add));
        return blockEntityList;
    }

    public static boolean isBlack(@NotNull BlockEntity blockEntity) {
        return BLACK_BLOCK_ENTITY_CACHE.contains(blockEntity.getType());
    }

    public static boolean isWhite(@NotNull BlockEntity blockEntity) {
        return WHITE_BLOCK_ENTITY_CACHE.contains(blockEntity.getType());
    }

    public static Direction facing() {
        Vec3 look = CameraUtil.getCameraLookVector();
        return Direction.getNearest(look);
    }
}

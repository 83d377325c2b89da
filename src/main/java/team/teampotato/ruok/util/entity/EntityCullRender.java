/*
 * Turns the configured entity-id and entity-tag black and white lists into sets of entity types
 * when the class loads, so each per-entity check is a set lookup, and decides whether an entity is
 * too far from the player to render. initConfigList fills all four caches together, and reloadList
 * empties them and rebuilds them from the current config.
 */
package team.teampotato.ruok.util.entity;

import java.util.HashSet;
import java.util.List;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

import org.jetbrains.annotations.NotNull;

import team.teampotato.ruok.config.RuOK;

public class EntityCullRender {
    private static final HashSet<EntityType<?>> blackEntityListCache = new HashSet<>();
    private static final HashSet<EntityType<?>> whiteEntityListCache = new HashSet<>();
    private static HashSet<EntityType<?>> blackTagEntityListCache = new HashSet<>();
    private static HashSet<EntityType<?>> whiteTagEntityListCache = new HashSet<>();
    private final static Minecraft mc = Minecraft.getInstance();

    static {
        initConfigList();
    }

    private static void initConfigList() {
        var blackConfig = RuOK.get().blackListedEntities;
        var whiteConfig = RuOK.get().whiteListedEntities;
        for (String bc : blackConfig) {
            // Ids that fail to parse or name no registered type give an empty Optional and are
            // skipped without error.
            entityTypeGet(bc).ifPresent(blackEntityListCache::add);
        }
        for (String wc : whiteConfig) {
            entityTypeGet(wc).ifPresent(whiteEntityListCache::add);
        }
        // The tag sets are replaced with new sets rather than filled in place, which is why these
        // two fields are not final.
        blackTagEntityListCache = getTagEntity(RuOK.get().BlackTagListEntity);
        whiteTagEntityListCache = getTagEntity(RuOK.get().WhiteTagListEntity);
    }

    public static Optional<EntityType<?>> entityTypeGet(String id) {
        return BuiltInRegistries.ENTITY_TYPE.getOptional(ResourceLocation.tryParse(id));
    }

    public static HashSet<EntityType<?>> getTagEntity(List<String> list) {
        HashSet<EntityType<?>> entityTypes = new HashSet<>();
        for (String s : list) {
            TagKey<EntityType<?>> tag = TagKey.create(Registries.ENTITY_TYPE, ResourceLocation.parse(s));
            // Every registered type is tested against each tag, so a type found through several
            // listed tags is still stored once.
            BuiltInRegistries.ENTITY_TYPE.forEach(type -> {
                if (type.is(tag)) {
                    entityTypes.add(type);
                }
            });
        }
        return entityTypes;
    }

    public static void reloadList() {
        blackEntityListCache.clear();
        whiteEntityListCache.clear();
        blackTagEntityListCache.clear();
        whiteTagEntityListCache.clear();
        // Clearing before rebuilding drops types that were removed from the config.
        initConfigList();
    }

    public static boolean isBlacklisted(@NotNull Entity entity) {
        return blackEntityListCache.contains(entity.getType()) || blackTagEntityListCache.contains(entity.getType());
    }

    public static boolean isWhitelisted(@NotNull Entity entity) {
        return whiteEntityListCache.contains(entity.getType()) || whiteTagEntityListCache.contains(entity.getType());
    }

    public static boolean shouldCull(Entity entity, double maxDistance) {
        // Without a level and a player there is nothing to measure against, and the player itself
        // is never culled.
        if (mc.level == null || mc.player == null || entity == mc.player) return false;
        if (isBlacklisted(entity)) return true;
        // Squared distances avoid a square root: with maxDistance 64 the limit is 4096, so an
        // entity 65 blocks away (4225) is culled and one exactly 64 away is kept.
        double distSq = entity.distanceToSqr(mc.player);
        double maxDistSq = maxDistance * maxDistance;
        if (distSq > maxDistSq) {
            return true;
        }
        return false;
    }
    
    public static boolean isBossEntity(@NotNull Entity entity) {
        return EntityUtils.BossTags.isCachedBoss(entity);
    }
}

// Stand-in for Minecraft 1.21.1's EntityType: a few vanilla types with their sizes; tags come from the registry.
package net.minecraft.world.entity;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.Level;

public class EntityType<T extends Entity> {
    public static final EntityType<Entity> PLAYER = register("player", 0.6F, 1.8F);
    public static final EntityType<Entity> ZOMBIE = register("zombie", 0.6F, 1.95F);
    public static final EntityType<Entity> SKELETON = register("skeleton", 0.6F, 1.99F);
    public static final EntityType<Entity> CREEPER = register("creeper", 0.6F, 1.7F);
    public static final EntityType<Entity> COW = register("cow", 0.9F, 1.4F);
    public static final EntityType<Entity> PIG = register("pig", 0.9F, 0.9F);
    public static final EntityType<Entity> VILLAGER = register("villager", 0.6F, 1.95F);
    public static final EntityType<Entity> ARMOR_STAND = register("armor_stand", 0.5F, 1.975F);
    public static final EntityType<Entity> ITEM = register("item", 0.25F, 0.25F);
    public static final EntityType<Entity> WITHER = register("wither", 0.9F, 3.5F);
    public static final EntityType<Entity> ENDER_DRAGON = register("ender_dragon", 16.0F, 8.0F);

    private final float width;
    private final float height;

    private EntityType(float width, float height) {
        this.width = width;
        this.height = height;
    }

    private static EntityType<Entity> register(String id, float width, float height) {
        return Registry.register(BuiltInRegistries.ENTITY_TYPE, id, new EntityType<>(width, height));
    }

    public float getWidth() {
        return this.width;
    }

    public float getHeight() {
        return this.height;
    }

    public boolean is(TagKey<EntityType<?>> tag) {
        return BuiltInRegistries.ENTITY_TYPE.getTagOrEmpty(tag).contains(this);
    }

    public String getDescriptionId() {
        return "entity." + BuiltInRegistries.ENTITY_TYPE.getKey(this).toLanguageKey();
    }

    public Component getDescription() {
        return Component.translatable(getDescriptionId());
    }

    public Entity create(Level level) {
        // Always a plain Entity, even for the player or item type, while the game builds the
        // type's own class.
        return new Entity(this, level);
    }
}

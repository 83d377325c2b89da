// Stand-in for Minecraft 1.21.1's Registry: ids to values in registration order, plus bound tags.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public class Registry<T> implements Iterable<T> {
    private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> byValue = new IdentityHashMap<>();
    private final Map<TagKey<T>, Set<T>> tags = new HashMap<>();

    public static <V, T extends V> T register(Registry<V> registry, String id, T value) {
        ResourceLocation location = ResourceLocation.parse(id);
        // A repeated id or value overwrites silently here; Minecraft's registry throws on a
        // duplicate and on adding after freezing.
        registry.byId.put(location, value);
        registry.byValue.put(value, location);
        return value;
    }

    public Optional<T> getOptional(ResourceLocation id) {
        return id == null ? Optional.empty() : Optional.ofNullable(this.byId.get(id));
    }

    public ResourceLocation getKey(T value) {
        return this.byValue.get(value);
    }

    /** Binds a tag to these values, as a data pack would; replaces an earlier binding. */
    public void bindTag(TagKey<T> tag, Collection<? extends T> values) {
        this.tags.put(tag, new LinkedHashSet<>(values));
    }

    public Set<T> getTagOrEmpty(TagKey<T> tag) {
        return this.tags.getOrDefault(tag, Set.of());
    }

    public List<T> values() {
        return new ArrayList<>(this.byId.values());
    }

    @Override
    public Iterator<T> iterator() {
        return values().iterator();
    }
}

// Stand-in for Minecraft's net.minecraft.core.Registry.
package net.minecraft.core;

import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public class Registry<T> implements HolderLookup.RegistryLookup<T> {

    private final ResourceKey<? extends Registry<T>> key;
    private final ResourceLocation defaultKey;
    private final Map<ResourceLocation, Holder.Reference<T>> byLocation = new LinkedHashMap<>();
    private final Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();

    public Registry(ResourceKey<? extends Registry<T>> key, ResourceLocation defaultKey) {
        this.key = key;
        this.defaultKey = defaultKey;
    }

    @SafeVarargs
    public final <V extends T> V register(ResourceLocation location, V value, TagKey<T>... tags) {
        Holder.Reference<T> holder = new Holder.Reference<>(ResourceKey.create(key, location), value);
        holder.tags.addAll(List.of(tags));
        // In this stub, registering the same location twice silently replaces the first entry,
        // whereas Minecraft's registries reject duplicate keys.
        byLocation.put(location, holder);
        byValue.put(value, holder);
        return value;
    }

    public ResourceKey<? extends Registry<T>> key() {
        return key;
    }

    public ResourceLocation getKey(T value) {
        Holder.Reference<T> holder = byValue.get(value);
        return holder == null ? defaultKey : holder.key().location();
    }

    public T get(ResourceLocation location) {
        Holder.Reference<T> holder = byLocation.getOrDefault(location, byLocation.get(defaultKey));
        return holder == null ? null : holder.value();
    }

    /**
     * This stub gives null for an unregistered value, whereas Minecraft wraps such a value in a
     * direct holder.
     */
    public Holder<T> wrapAsHolder(T value) {
        return byValue.get(value);
    }

    public Optional<Holder.Reference<T>> get(ResourceKey<T> key) {
        return Optional.ofNullable(byLocation.get(key.location()));
    }
}

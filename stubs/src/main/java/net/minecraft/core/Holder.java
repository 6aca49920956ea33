// Stand-in for Minecraft's net.minecraft.core.Holder.
package net.minecraft.core;

import java.util.HashSet;
import java.util.Optional;
import java.util.Set;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public interface Holder<T> {

    T value();

    Optional<ResourceKey<T>> unwrapKey();

    boolean is(ResourceLocation location);

    boolean is(TagKey<T> tag);

    String getRegisteredName();

    class Reference<T> implements Holder<T> {

        private final ResourceKey<T> key;
        private final T value;
        /**
         * Tags are fixed when Registry.register creates the holder in this stub. Minecraft binds a
         * holder's tags after registration, from tag data.
         */
        final Set<TagKey<T>> tags = new HashSet<>();

        Reference(ResourceKey<T> key, T value) {
            this.key = key;
            this.value = value;
        }

        public ResourceKey<T> key() {
            return key;
        }

        public T value() {
            return value;
        }

        public Optional<ResourceKey<T>> unwrapKey() {
            return Optional.of(key);
        }

        public boolean is(ResourceLocation location) {
            return key.location().equals(location);
        }

        public boolean is(TagKey<T> tag) {
            return tags.contains(tag);
        }

        public String getRegisteredName() {
            return key.location().toString();
        }

        @Override
        public String toString() {
            return "Reference{" + key.location() + "}";
        }
    }
}

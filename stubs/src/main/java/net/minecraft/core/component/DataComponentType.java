// Stand-in for Minecraft's net.minecraft.core.component.DataComponentType.
package net.minecraft.core.component;

import java.util.function.BiFunction;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.Tag;

/**
 * In the game an interface with codecs; here two plain functions encode and decode.
 */
public final class DataComponentType<T> {

    final BiFunction<T, HolderLookup.Provider, Tag> encoder;
    final BiFunction<Tag, HolderLookup.Provider, T> decoder;

    DataComponentType(BiFunction<T, HolderLookup.Provider, Tag> encoder, BiFunction<Tag, HolderLookup.Provider, T> decoder) {
        this.encoder = encoder;
        this.decoder = decoder;
    }

    @SuppressWarnings("unchecked")
    public Tag encode(Object value, HolderLookup.Provider registries) {
        return encoder.apply((T) value, registries);
    }

    public T decode(Tag tag, HolderLookup.Provider registries) {
        return decoder.apply(tag, registries);
    }
}

// Stand-in for Minecraft's net.minecraft.core.component.DataComponents.
package net.minecraft.core.component;

import java.util.function.BiFunction;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.enchantment.ItemEnchantments;

public final class DataComponents {

    /**
     * This stub saves only the name's plain text as a quoted string and loads it back as a
     * literal, so any styling or translation key is lost. Minecraft stores the full component.
     */
    public static final DataComponentType<Component> CUSTOM_NAME = register("custom_name",
            (name, registries) -> StringTag.valueOf(StringTag.quoteAndEscape(name.getString())),
            (tag, registries) -> Component.literal(unquote(tag.getAsString())));
    public static final DataComponentType<ItemEnchantments> ENCHANTMENTS =
            register("enchantments", DataComponents::saveEnchantments, DataComponents::loadEnchantments);
    public static final DataComponentType<ItemEnchantments> STORED_ENCHANTMENTS =
            register("stored_enchantments", DataComponents::saveEnchantments, DataComponents::loadEnchantments);

    private DataComponents() {}

    private static <T> DataComponentType<T> register(String name, BiFunction<T, HolderLookup.Provider, Tag> encoder,
            BiFunction<Tag, HolderLookup.Provider, T> decoder) {
        return BuiltInRegistries.DATA_COMPONENT_TYPE.register(
                ResourceLocation.withDefaultNamespace(name), new DataComponentType<>(encoder, decoder));
    }

    private static String unquote(String json) {
        return json.substring(1, json.length() - 1).replace("\\\"", "\"").replace("\\\\", "\\");
    }

    private static Tag saveEnchantments(ItemEnchantments enchantments, HolderLookup.Provider registries) {
        CompoundTag levels = new CompoundTag();
        enchantments.keySet().forEach(holder -> levels.putInt(holder.getRegisteredName(), enchantments.getLevel(holder)));
        CompoundTag tag = new CompoundTag();
        tag.put("levels", levels);
        return tag;
    }

    private static ItemEnchantments loadEnchantments(Tag tag, HolderLookup.Provider registries) {
        CompoundTag levels = ((CompoundTag) tag).getCompound("levels");
        ItemEnchantments.Mutable enchantments = new ItemEnchantments.Mutable(ItemEnchantments.EMPTY);
        for (String id : levels.getAllKeys()) {
            registries.lookupOrThrow(Registries.ENCHANTMENT)
                    .get(ResourceKey.create(Registries.ENCHANTMENT, ResourceLocation.parse(id)))
                    .ifPresent(holder -> enchantments.set(holder, levels.getInt(id)));
        }
        return enchantments.toImmutable();
    }
}

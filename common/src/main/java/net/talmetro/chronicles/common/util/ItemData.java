package net.talmetro.chronicles.common.util;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

import org.jetbrains.annotations.Nullable;

/**
 * An item stack's data as the stack saves it, and the way back from that data to a stack.
 */
public final class ItemData {

    private ItemData() {}

    /** The stack's saved tag, as {@link ItemStack#save} writes it: id, count and components. */
    public static CompoundTag capture(ItemStack stack) {
        return (CompoundTag) stack.save(ServerLifecycleHooks.getCurrentServer().registryAccess());
    }

    /**
     * One {@code item} with the data of a saved tag: the form {@link #capture} writes, or a pre-1.20.5 item tag,
     * which is upgraded to components first.
     */
    public static ItemStack rebuild(HolderLookup.Provider registries, Item item, @Nullable CompoundTag data) {
        CompoundTag saved = data == null ? new CompoundTag()
                : data.contains("id") || data.contains("components") ? data.copy() : upgradeLegacy(data);
        saved.putString("id", BuiltInRegistries.ITEM.getKey(item).toString());
        saved.putInt("count", 1);
        return ItemStack.parseOptional(registries, saved);
    }

    /** Moves a pre-1.20.5 tag's enchantments, stored enchantments and custom name into their components. */
    private static CompoundTag upgradeLegacy(CompoundTag legacy) {
        CompoundTag components = new CompoundTag();
        upgradeEnchantments(legacy.getList("Enchantments", Tag.TAG_COMPOUND), components, "minecraft:enchantments");
        upgradeEnchantments(legacy.getList("StoredEnchantments", Tag.TAG_COMPOUND), components,
                "minecraft:stored_enchantments");
        String name = legacy.getCompound("display").getString("Name");
        if (!name.isEmpty()) {
            components.putString("minecraft:custom_name", name);
        }
        CompoundTag saved = new CompoundTag();
        saved.put("components", components);
        return saved;
    }

    private static void upgradeEnchantments(ListTag legacy, CompoundTag components, String component) {
        if (legacy.isEmpty()) {
            return;
        }
        CompoundTag levels = new CompoundTag();
        for (int i = 0; i < legacy.size(); i++) {
            levels.putInt(legacy.getCompound(i).getString("id"), legacy.getCompound(i).getInt("lvl"));
        }
        CompoundTag enchantments = new CompoundTag();
        enchantments.put("levels", levels);
        components.put(component, enchantments);
    }
}

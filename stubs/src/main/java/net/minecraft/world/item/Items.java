// Stand-in for Minecraft's net.minecraft.world.item.Items.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.material.Fluids;

public final class Items {

    public static final Item AIR = register("air", 64);
    /**
     * Tags are passed in at registration here, while the game loads tag membership from data
     * packs.
     */
    public static final Item OAK_PLANKS = register("oak_planks", new Item(new Item.Properties()), ItemTags.PLANKS);
    public static final Item SPRUCE_PLANKS = register("spruce_planks", new Item(new Item.Properties()), ItemTags.PLANKS);
    public static final Item OAK_LOG = register("oak_log", 64);
    public static final Item SPRUCE_LOG = register("spruce_log", 64);
    public static final Item BIRCH_LOG = register("birch_log", 64);
    public static final Item JUNGLE_LOG = register("jungle_log", 64);
    public static final Item ACACIA_LOG = register("acacia_log", 64);
    public static final Item DARK_OAK_LOG = register("dark_oak_log", 64);
    public static final Item MANGROVE_LOG = register("mangrove_log", 64);
    public static final Item COAL = register("coal", 64);
    public static final Item DIAMOND = register("diamond", 64);
    public static final Item EMERALD = register("emerald", 64);
    public static final Item IRON_INGOT = register("iron_ingot", 64);
    public static final Item GOLD_INGOT = register("gold_ingot", 64);
    public static final Item STICK = register("stick", 64);
    public static final Item APPLE = register("apple", 64);
    public static final Item BREAD = register("bread", 64);
    public static final Item SALMON = register("salmon", 64);
    public static final Item WOODEN_AXE = register("wooden_axe", 1);
    public static final Item WOODEN_PICKAXE = register("wooden_pickaxe", 1);
    public static final Item STONE_AXE = register("stone_axe", 1);
    public static final Item STONE_PICKAXE = register("stone_pickaxe", 1);
    public static final Item IRON_PICKAXE = register("iron_pickaxe", 1);
    public static final Item DIAMOND_SWORD = register("diamond_sword", 1);
    public static final Item IRON_HELMET = register("iron_helmet", 1);
    public static final Item ENCHANTED_BOOK = register("enchanted_book", 1);
    public static final Item WATER_BUCKET = register("water_bucket", new BucketItem(Fluids.WATER, new Item.Properties().stacksTo(1)));
    public static final Item LAVA_BUCKET = register("lava_bucket", new BucketItem(Fluids.LAVA, new Item.Properties().stacksTo(1)));

    private Items() {}

    private static Item register(String name, int maxStackSize) {
        return register(name, new Item(new Item.Properties().stacksTo(maxStackSize)));
    }

    @SafeVarargs
    private static Item register(String name, Item item, TagKey<Item>... tags) {
        return BuiltInRegistries.ITEM.register(ResourceLocation.withDefaultNamespace(name), item, tags);
    }
}

// Stand-in for Minecraft's net.minecraft.server.ReloadableServerRegistries, holding vanilla's spawn bonus chest table.
package net.minecraft.server;

import java.util.Map;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.storage.loot.LootPool;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.entries.LootItem;

public class ReloadableServerRegistries {

    public static class Holder {

        private final Map<ResourceKey<LootTable>, LootTable> lootTables = Map.of(
                ResourceKey.create(Registries.LOOT_TABLE, ResourceLocation.withDefaultNamespace("chests/spawn_bonus_chest")),
                new LootTable(
                        new LootPool(1, new LootItem(Items.STONE_AXE, 1, 1, 1), new LootItem(Items.WOODEN_AXE, 3, 1, 1)),
                        new LootPool(1, new LootItem(Items.STONE_PICKAXE, 1, 1, 1), new LootItem(Items.WOODEN_PICKAXE, 3, 1, 1)),
                        new LootPool(3, new LootItem(Items.APPLE, 5, 1, 2), new LootItem(Items.BREAD, 3, 1, 2),
                                new LootItem(Items.SALMON, 3, 1, 2)),
                        new LootPool(4, new LootItem(Items.STICK, 10, 1, 12), new LootItem(Items.OAK_PLANKS, 10, 1, 12),
                                new LootItem(Items.OAK_LOG, 3, 1, 3), new LootItem(Items.SPRUCE_LOG, 3, 1, 3),
                                new LootItem(Items.BIRCH_LOG, 3, 1, 3), new LootItem(Items.JUNGLE_LOG, 3, 1, 3),
                                new LootItem(Items.ACACIA_LOG, 3, 1, 3), new LootItem(Items.DARK_OAK_LOG, 3, 1, 3),
                                new LootItem(Items.MANGROVE_LOG, 3, 1, 3))));

        /**
         * Only the spawn bonus chest table is held, so any other key gives LootTable.EMPTY,
         * whereas Minecraft looks keys up in its loaded loot-table registry.
         */
        public LootTable getLootTable(ResourceKey<LootTable> key) {
            return lootTables.getOrDefault(key, LootTable.EMPTY);
        }
    }
}

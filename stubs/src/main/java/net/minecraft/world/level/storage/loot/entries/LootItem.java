// Stand-in for Minecraft's net.minecraft.world.level.storage.loot.entries.LootItem, with its set_count range.
package net.minecraft.world.level.storage.loot.entries;

import net.minecraft.world.item.Item;

public record LootItem(Item item, int weight, int minCount, int maxCount) {
}

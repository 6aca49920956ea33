// Stand-in for Minecraft's net.minecraft.world.level.storage.loot.LootTable.
package net.minecraft.world.level.storage.loot;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.world.item.ItemStack;

public class LootTable {

    public static final LootTable EMPTY = new LootTable();

    private final List<LootPool> pools;

    public LootTable(LootPool... pools) {
        this.pools = List.of(pools);
    }

    public void getRandomItems(LootParams params, Consumer<ItemStack> output) {
        // Adds items without Minecraft's splitting of stacks larger than their maximum size, and
        // draws from the level's random.
        pools.forEach(pool -> pool.addRandomItems(output, params.getLevel().getRandom()));
    }
}

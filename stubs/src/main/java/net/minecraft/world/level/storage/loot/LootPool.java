// Stand-in for Minecraft's net.minecraft.world.level.storage.loot.LootPool.
package net.minecraft.world.level.storage.loot;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.entries.LootItem;

public class LootPool {

    private final int rolls;
    private final List<LootItem> entries;

    public LootPool(int rolls, LootItem... entries) {
        this.rolls = rolls;
        this.entries = List.of(entries);
    }

    void addRandomItems(Consumer<ItemStack> output, RandomSource random) {
        // With no entries or a total weight of zero, nextInt(0) throws here, whereas Minecraft's
        // pool adds nothing.
        int total = entries.stream().mapToInt(LootItem::weight).sum();
        for (int roll = 0; roll < rolls; roll++) {
            int pick = random.nextInt(total);
            for (LootItem entry : entries) {
                pick -= entry.weight();
                if (pick < 0) {
                    output.accept(new ItemStack(entry.item(), random.nextIntBetweenInclusive(entry.minCount(), entry.maxCount())));
                    break;
                }
            }
        }
    }
}

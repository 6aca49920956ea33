/*
 * A counted task that adds the size of each crafted stack of the named item to the player's
 * progress. Completion comes from CountedTask comparing that progress with the count.
 */
package net.talmetro.chronicles.common.tasks;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

/** Crafting a number of one item. */
public class CraftItemTask extends CountedTask {

    private final ResourceLocation item;

    public CraftItemTask(ResourceLocation taskId, Component title, ResourceLocation item, int count) {
        super(taskId, title, count);
        this.item = item;
    }

    public void onCrafted(ServerPlayer player, ItemStack crafted) {
        // The crafted item's registry key is compared with the stored id, so the item is matched
        // by id.
        if (BuiltInRegistries.ITEM.getKey(crafted.getItem()).equals(item)) {
            // Progress goes up by the stack size, not by one. Crafting 4 torches against a count
            // of 10 leaves progress at 4, and progress may rise past the count, which still counts
            // as complete.
            addProgress(player, crafted.getCount());
        }
    }

    @Override
    public CompoundTag serializeNBT() {
        CompoundTag tag = super.serializeNBT();
        tag.putString("item", item.toString());
        return tag;
    }
}

/*
 * An item-count task that counts every held item belonging to one item tag and saves the tag id.
 * It is built with consume off, so it only checks what the player holds.
 */
package net.talmetro.chronicles.common.tasks;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** A number of items from an item tag, added up across the tag's items. */
public class TagItemTask extends ItemCountTask {

    private final TagKey<Item> tag;

    public TagItemTask(ResourceLocation taskId, Component title, TagKey<Item> tag, int count) {
        // With consume fixed to false, isComplete sums the held stacks and submit takes no items.
        super(taskId, title, count, false);
        this.tag = tag;
    }

    @Override
    protected boolean matches(ServerPlayer player, ItemStack stack) {
        // Different items in the tag add up: two stacks of 6 and 4 of different tagged items pass
        // a count of 10.
        return stack.is(tag);
    }

    @Override
    public CompoundTag serializeNBT() {
        CompoundTag saved = super.serializeNBT();
        saved.putString("tag", tag.location().toString());
        return saved;
    }
}

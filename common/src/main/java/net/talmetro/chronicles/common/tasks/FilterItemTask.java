/*
 * An item-count task whose matching test is an item filter. The parent counts, or hands in, the
 * stacks that pass, and this class saves the filter beside the count and consume settings.
 */
package net.talmetro.chronicles.common.tasks;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.talmetro.chronicles.common.filter.IItemFilter;

/** A number of items that pass an item filter. */
public class FilterItemTask extends ItemCountTask {

    private final IItemFilter filter;

    public FilterItemTask(ResourceLocation taskId, Component title, IItemFilter filter, int count, boolean consume) {
        super(taskId, title, count, consume);
        this.filter = filter;
    }

    @Override
    protected boolean matches(ServerPlayer player, ItemStack stack) {
        // The player argument is not used; only the stack is tested. The parent already skips
        // empty stacks before it calls this.
        return filter.test(stack);
    }

    @Override
    public CompoundTag serializeNBT() {
        CompoundTag tag = super.serializeNBT();
        // The filter serializes itself under "filter".
        tag.put("filter", filter.serialize());
        return tag;
    }
}

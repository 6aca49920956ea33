/*
 * A fluid-amount task that hands the matching test to a fluid filter. The parent sums the passing
 * fluid across carried containers, and this class adds the filter to the saved tag.
 */
package net.talmetro.chronicles.common.tasks;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.fluids.FluidStack;
import net.talmetro.chronicles.common.filter.IFluidFilter;

/** An amount, in mB, of fluids that pass a fluid filter. */
public class FilterFluidTask extends FluidAmountTask {

    private final IFluidFilter filter;

    public FilterFluidTask(ResourceLocation taskId, Component title, IFluidFilter filter, int amount, boolean consume) {
        super(taskId, title, amount, consume);
        this.filter = filter;
    }

    @Override
    protected boolean matches(FluidStack stack) {
        // Each contained fluid stack goes to the filter as it is; how the amounts add up is left
        // to the parent.
        return filter.test(stack);
    }

    @Override
    public CompoundTag serializeNBT() {
        CompoundTag tag = super.serializeNBT();
        // The filter writes its own form under "filter", beside the parent's amount and consume
        // keys.
        tag.put("filter", filter.serialize());
        return tag;
    }
}

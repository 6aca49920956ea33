/*
 * A fluid-amount task that accepts a single fluid, compared by its registry id. It saves that id
 * as a string beside the parent's settings.
 */
package net.talmetro.chronicles.common.tasks;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.fluids.FluidStack;

/** An amount of one fluid, in mB. */
public class FluidRequirementTask extends FluidAmountTask {

    private final ResourceLocation fluid;

    public FluidRequirementTask(ResourceLocation taskId, Component title, ResourceLocation fluid, int amount, boolean consume) {
        super(taskId, title, amount, consume);
        this.fluid = fluid;
    }

    @Override
    protected boolean matches(FluidStack stack) {
        // The stack's fluid is looked up in the fluid registry and its key is compared to the
        // stored id. A fluid registered under any other id does not match, even a related one.
        return BuiltInRegistries.FLUID.getKey(stack.getFluid()).equals(fluid);
    }

    @Override
    public CompoundTag serializeNBT() {
        CompoundTag tag = super.serializeNBT();
        // Saved as the full namespaced id string.
        tag.putString("fluid", fluid.toString());
        return tag;
    }
}

/*
 * Contract for a fluid-stack predicate with a text description, a CompoundTag form and an optional
 * display fluid.
 */
package net.talmetro.chronicles.common.filter;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.neoforge.fluids.FluidStack;

public interface IFluidFilter {

    boolean test(FluidStack stack);

    String describe();

    default Fluid getDisplayFluid() {
        return null;
    }

    CompoundTag serialize();
}

// Stand-in for NeoForge's net.neoforged.neoforge.fluids.FluidStack.
package net.neoforged.neoforge.fluids;

import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;

public final class FluidStack {

    private final Fluid fluid;
    private final int amount;

    public FluidStack(Fluid fluid, int amount) {
        this.fluid = fluid;
        this.amount = amount;
    }

    public Fluid getFluid() {
        return amount <= 0 ? Fluids.EMPTY : fluid;
    }

    public int getAmount() {
        return getFluid() == Fluids.EMPTY ? 0 : amount;
    }
}

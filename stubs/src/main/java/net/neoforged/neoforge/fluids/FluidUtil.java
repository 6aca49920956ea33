// Stand-in for NeoForge's net.neoforged.neoforge.fluids.FluidUtil, reading the fluid in filled buckets.
package net.neoforged.neoforge.fluids;

import java.util.Optional;

import net.minecraft.world.item.BucketItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.material.Fluids;

public final class FluidUtil {

    private FluidUtil() {}

    public static Optional<FluidStack> getFluidContained(ItemStack container) {
        return container.getItem() instanceof BucketItem bucket && bucket.content != Fluids.EMPTY
                ? Optional.of(new FluidStack(bucket.content, FluidType.BUCKET_VOLUME)) : Optional.empty();
    }
}

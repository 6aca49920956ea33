// Stand-in for Minecraft's net.minecraft.world.level.material.Fluids.
package net.minecraft.world.level.material;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Items;

public final class Fluids {

    public static final Fluid EMPTY = register("empty", new Fluid(() -> Items.AIR));
    public static final Fluid WATER = register("water", new Fluid(() -> Items.WATER_BUCKET));
    public static final Fluid LAVA = register("lava", new Fluid(() -> Items.LAVA_BUCKET));

    private Fluids() {}

    private static Fluid register(String name, Fluid fluid) {
        return BuiltInRegistries.FLUID.register(ResourceLocation.withDefaultNamespace(name), fluid);
    }
}

// Stand-in for Minecraft's net.minecraft.stats.Stats.
package net.minecraft.stats;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class Stats {

    /**
     * Unlike Minecraft, this stat type is not registered in a stat type registry.
     */
    public static final StatType<ResourceLocation> CUSTOM = new StatType<>();
    public static final ResourceLocation JUMP = BuiltInRegistries.CUSTOM_STAT.register(
            ResourceLocation.withDefaultNamespace("jump"), ResourceLocation.withDefaultNamespace("jump"));

    private Stats() {}
}

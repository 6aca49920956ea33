// Stand-in for Minecraft's net.minecraft.world.level.block.Blocks.
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class Blocks {

    public static final Block AIR = register("air");
    public static final Block STONE = register("stone");
    public static final Block DIRT = register("dirt");
    public static final Block FURNACE = register("furnace");
    public static final Block LEVER = register("lever");

    private Blocks() {}

    /**
     * Each entry is a plain Block here, unlike Minecraft, where furnace and lever are their own
     * classes with state properties.
     */
    private static Block register(String name) {
        return BuiltInRegistries.BLOCK.register(ResourceLocation.withDefaultNamespace(name), new Block());
    }
}

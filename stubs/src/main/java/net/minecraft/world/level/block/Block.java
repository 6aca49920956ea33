// Stand-in for Minecraft's net.minecraft.world.level.block.Block.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;

public class Block {

    public static final int UPDATE_ALL = 3;

    /**
     * Each block has exactly one state here, with no properties, unlike Minecraft's state
     * definitions.
     */
    private final BlockState defaultBlockState = new BlockState(this);

    public final BlockState defaultBlockState() {
        return defaultBlockState;
    }
}

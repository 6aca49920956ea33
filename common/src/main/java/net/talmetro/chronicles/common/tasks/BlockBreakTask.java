/*
 * A counted task that adds one to the player's progress for each break of the named block.
 * Completion comes from CountedTask, which compares stored progress with the count.
 */
package net.talmetro.chronicles.common.tasks;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/** Breaking a number of one block. */
public class BlockBreakTask extends CountedTask {

    private final Block block;

    public BlockBreakTask(ResourceLocation taskId, Component title, Block block, int count) {
        super(taskId, title, count);
        this.block = block;
    }

    public void onBreak(ServerPlayer player, BlockState broken) {
        // The comparison is by Block identity, so breaking the block in any of its states counts.
        if (broken.getBlock() == block) {
            addProgress(player, 1);
        }
    }

    @Override
    public CompoundTag serializeNBT() {
        CompoundTag tag = super.serializeNBT();
        // The count comes from CountedTask and is added to here; the loader reads back both
        // "count" and "block".
        tag.putString("block", BuiltInRegistries.BLOCK.getKey(block).toString());
        return tag;
    }
}

/*
 * A counted task that adds one for each time the player does the named action to the named block.
 * Both the action string and the block must match. Completion comes from CountedTask's progress
 * compared with the count.
 */
package net.talmetro.chronicles.common.tasks;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/** Doing something a number of times to one block: {@code "PLACE"} it or {@code "RIGHT_CLICK"} it. */
public class BlockInteractTask extends CountedTask {

    private final Block block;
    private final String action;

    public BlockInteractTask(ResourceLocation taskId, Component title, Block block, String action, int count) {
        super(taskId, title, count);
        this.block = block;
        this.action = action;
    }

    public void onInteract(ServerPlayer player, String done, BlockState state) {
        // The action match is exact and case-sensitive: "PLACE" matches, "place" does not. The
        // block is compared by identity, so any of its states matches.
        if (done.equals(action) && state.getBlock() == block) {
            addProgress(player, 1);
        }
    }

    @Override
    public CompoundTag serializeNBT() {
        // Adds "block" and "action" to CountedTask's "count", the three keys the block_interact
        // loader reads.
        CompoundTag tag = super.serializeNBT();
        tag.putString("block", BuiltInRegistries.BLOCK.getKey(block).toString());
        tag.putString("action", action);
        return tag;
    }
}

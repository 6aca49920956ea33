/*
 * A counted task that adds reported multiblock formations to the player's progress, either for one
 * controller id or, when that is null, for every controller. It saves the controller only when one
 * is set.
 */
package net.talmetro.chronicles.common.tasks;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

import org.jetbrains.annotations.Nullable;

/** A number of formed multiblocks, reported through {@code QuestAPI}; a null controller means any controller. */
public class MultiblockFormedTask extends CountedTask {

    @Nullable
    private final ResourceLocation controller;

    public MultiblockFormedTask(ResourceLocation taskId, Component title, @Nullable ResourceLocation controller, int count) {
        super(taskId, title, count);
        this.controller = controller;
    }

    public void onFormed(ServerPlayer player, ResourceLocation formed, int formedCount) {
        // With a null controller, every report counts.
        if (controller == null || controller.equals(formed)) {
            // Adds the reported number, not one: a report of 3 moves progress from 2 to 5. The
            // number is passed on as it is.
            addProgress(player, formedCount);
        }
    }

    @Override
    public CompoundTag serializeNBT() {
        CompoundTag tag = super.serializeNBT();
        // No key is written for the any-controller case, so a missing "controller" stands for
        // null.
        if (controller != null) {
            tag.putString("controller", controller.toString());
        }
        return tag;
    }
}

/*
 * Marks the task done when the player arrives in the named dimension. The arrival is passed to
 * onArrived, and a matching dimension sets the "done" flag that QuestTask.isComplete reads.
 */
package net.talmetro.chronicles.common.tasks;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.talmetro.chronicles.common.model.QuestTask;

/** Arriving in one dimension. */
public class DimensionTask extends QuestTask {

    private final String dimension;

    public DimensionTask(ResourceLocation taskId, Component title, String dimension) {
        super(taskId, title);
        this.dimension = dimension;
    }

    public void onArrived(ServerPlayer player, ResourceLocation arrivedIn) {
        // The id's string form is namespace:path. The saved value must therefore be written in
        // full, such as "minecraft:the_nether"; a value of "the_nether" never matches.
        if (arrivedIn.toString().equals(dimension)) {
            markDone(player, getTaskId());
        }
    }

    @Override
    public CompoundTag serializeNBT() {
        CompoundTag tag = new CompoundTag();
        tag.putString("dimension", dimension);
        return tag;
    }
}

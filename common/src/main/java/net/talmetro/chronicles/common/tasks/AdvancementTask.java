/*
 * Completes a task when the player earns one named advancement. Each advancement the player earns
 * is passed to onEarned; a matching id sets the "done" flag, and the default QuestTask.isComplete
 * then reports the task as complete. No count is kept, so earning the advancement once is enough.
 */
package net.talmetro.chronicles.common.tasks;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.talmetro.chronicles.common.model.QuestTask;

/** Earning one advancement. */
public class AdvancementTask extends QuestTask {

    private final ResourceLocation advancement;

    public AdvancementTask(ResourceLocation taskId, Component title, ResourceLocation advancement) {
        super(taskId, title);
        this.advancement = advancement;
    }

    /**
     * The comparison is by full resource id, so the namespace must match as well as the path.
     */
    public void onEarned(ServerPlayer player, ResourceLocation earned) {
        if (earned.equals(advancement)) {
            markDone(player, getTaskId());
        }
    }

    @Override
    public CompoundTag serializeNBT() {
        CompoundTag tag = new CompoundTag();
        // This is the "advancement" key the loader for this type reads back.
        tag.putString("advancement", advancement.toString());
        return tag;
    }
}

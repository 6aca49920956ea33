package net.talmetro.chronicles.common.tasks;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.talmetro.chronicles.common.model.QuestTask;

/** A task that is done once the player has counted up to its number of some event. */
public abstract class CountedTask extends QuestTask {

    protected final int count;

    protected CountedTask(ResourceLocation taskId, Component title, int count) {
        super(taskId, title);
        this.count = count;
    }

    @Override
    public boolean isComplete(ServerPlayer player) {
        return getProgress(player) >= count;
    }

    @Override
    public CompoundTag serializeNBT() {
        CompoundTag tag = new CompoundTag();
        tag.putInt("count", count);
        return tag;
    }
}

package net.talmetro.chronicles.common.tasks;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.talmetro.chronicles.common.model.QuestTask;

/** A task done when the player's client reports that it has viewed one thing, saved under {@code key}. */
public abstract class ClientViewTask extends QuestTask {

    private final String key;
    private final String viewed;

    protected ClientViewTask(ResourceLocation taskId, Component title, String key, String viewed) {
        super(taskId, title);
        this.key = key;
        this.viewed = viewed;
    }

    public void markCompletedClient(ServerPlayer player) {
        markDone(player, getTaskId());
    }

    @Override
    public CompoundTag serializeNBT() {
        CompoundTag tag = new CompoundTag();
        tag.putString(key, viewed);
        return tag;
    }
}

package net.talmetro.chronicles.common.tasks;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.talmetro.chronicles.common.model.QuestTask;

/** Viewing one guide, done when the player's client reports it viewed. */
public class ViewGuideTask extends QuestTask {

    private final String guide;

    public ViewGuideTask(ResourceLocation taskId, Component title, String guide) {
        super(taskId, title);
        this.guide = guide;
    }

    public void markCompletedClient(ServerPlayer player) {
        markDone(player, getTaskId());
    }

    @Override
    public CompoundTag serializeNBT() {
        CompoundTag tag = new CompoundTag();
        tag.putString("guide", guide);
        return tag;
    }
}

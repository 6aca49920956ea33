package net.talmetro.chronicles.common.tasks;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.talmetro.chronicles.common.model.QuestTask;

/** Viewing one archive entry, done when the player's client reports it viewed. */
public class ArchiveEntryTask extends QuestTask {

    private final String entry;

    public ArchiveEntryTask(ResourceLocation taskId, Component title, String entry) {
        super(taskId, title);
        this.entry = entry;
    }

    public void markCompletedClient(ServerPlayer player) {
        markDone(player, getTaskId());
    }

    @Override
    public CompoundTag serializeNBT() {
        CompoundTag tag = new CompoundTag();
        tag.putString("entry", entry);
        return tag;
    }
}

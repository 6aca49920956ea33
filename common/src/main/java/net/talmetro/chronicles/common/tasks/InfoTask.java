package net.talmetro.chronicles.common.tasks;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.talmetro.chronicles.common.model.QuestTask;

/** A text to read, done once the player acknowledges it. */
public class InfoTask extends QuestTask {

    private final String body;

    public InfoTask(ResourceLocation taskId, Component title, String body) {
        super(taskId, title);
        this.body = body;
    }

    /** Acknowledges the info task {@code taskId} for the player. */
    public static void acknowledge(ServerPlayer player, ResourceLocation taskId) {
        markDone(player, taskId);
    }

    @Override
    public CompoundTag serializeNBT() {
        CompoundTag tag = new CompoundTag();
        tag.putString("body", body);
        return tag;
    }
}

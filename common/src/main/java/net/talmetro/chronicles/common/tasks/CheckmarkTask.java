package net.talmetro.chronicles.common.tasks;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.talmetro.chronicles.common.model.QuestTask;

/** A task the player ticks off by hand. */
public class CheckmarkTask extends QuestTask {

    public CheckmarkTask(ResourceLocation taskId, Component title) {
        super(taskId, title);
    }

    /** Ticks off the checkmark {@code taskId} for the player. */
    public static void complete(ServerPlayer player, ResourceLocation taskId) {
        markDone(player, taskId);
    }

    @Override
    public CompoundTag serializeNBT() {
        return new CompoundTag();
    }
}

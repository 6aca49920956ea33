package net.talmetro.chronicles.common.tasks;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.talmetro.chronicles.common.model.QuestTask;

/** Done once the player opens the task's screen. */
public class ScreenOpenedTask extends QuestTask {

    public ScreenOpenedTask(ResourceLocation taskId, Component title) {
        super(taskId, title);
    }

    /** Marks the screen of task {@code taskId} opened by the player. */
    public static void complete(ServerPlayer player, ResourceLocation taskId) {
        markDone(player, taskId);
    }

    @Override
    public CompoundTag serializeNBT() {
        return new CompoundTag();
    }
}

package net.talmetro.chronicles.common.tasks;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.talmetro.chronicles.common.model.QuestTask;

/** Viewing one machine, done when the player's client reports it viewed. */
public class ViewMachineTask extends QuestTask {

    private final String machine;
    /** Kept and saved; nothing here reads it. */
    private final float value;

    public ViewMachineTask(ResourceLocation taskId, Component title, String machine, float value) {
        super(taskId, title);
        this.machine = machine;
        this.value = value;
    }

    public void markCompletedClient(ServerPlayer player) {
        markDone(player, getTaskId());
    }

    @Override
    public CompoundTag serializeNBT() {
        CompoundTag tag = new CompoundTag();
        tag.putString("machine", machine);
        tag.putFloat("value", value);
        return tag;
    }
}

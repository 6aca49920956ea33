package net.talmetro.chronicles.common.tasks;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.talmetro.chronicles.common.model.QuestTask;

/** Viewing one scene, done when the player's client reports it viewed. */
public class ViewSceneTask extends QuestTask {

    private final String scene;
    /** Kept and saved; nothing here reads it. */
    private final float value;

    public ViewSceneTask(ResourceLocation taskId, Component title, String scene, float value) {
        super(taskId, title);
        this.scene = scene;
        this.value = value;
    }

    public void markCompletedClient(ServerPlayer player) {
        markDone(player, getTaskId());
    }

    @Override
    public CompoundTag serializeNBT() {
        CompoundTag tag = new CompoundTag();
        tag.putString("scene", scene);
        tag.putFloat("value", value);
        return tag;
    }
}

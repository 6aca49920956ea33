package net.talmetro.chronicles.common.model;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.talmetro.chronicles.capability.TaskProgressAccess;
import net.talmetro.chronicles.common.registry.PhoenixTaskRegistry;

/**
 * One task of a quest. The task holds only its settings; each player's progress on it is kept with the player
 * through {@link TaskProgressAccess}, under the task id.
 */
public abstract class QuestTask {

    private final ResourceLocation taskId;
    private final Component title;
    private boolean optional;
    private int hiddenParts;

    protected QuestTask(ResourceLocation taskId, Component title) {
        this.taskId = taskId;
        this.title = title;
    }

    public ResourceLocation getTaskId() {
        return taskId;
    }

    public boolean isOptional() {
        return optional;
    }

    /** An optional task does not hold back its quest. */
    public void setOptional(boolean optional) {
        this.optional = optional;
    }

    public int getHiddenParts() {
        return hiddenParts;
    }

    public void setHiddenParts(int hiddenParts) {
        this.hiddenParts = hiddenParts;
    }

    /** Whether the player has done this task. By default, whether it has been marked done for them. */
    public boolean isComplete(ServerPlayer player) {
        return TaskProgressAccess.get(player, taskId).getBoolean("done");
    }

    /** Marks the task {@code taskId} done for the player. */
    protected static void markDone(ServerPlayer player, ResourceLocation taskId) {
        TaskProgressAccess.with(player, taskId, progress -> progress.putBoolean("done", true));
    }

    /** How much the player has counted towards this task so far. */
    protected int getProgress(ServerPlayer player) {
        return TaskProgressAccess.get(player, taskId).getInt("count");
    }

    protected void addProgress(ServerPlayer player, int amount) {
        TaskProgressAccess.with(player, taskId, progress -> progress.putInt("count", progress.getInt("count") + amount));
    }

    /** Called every tick for the tasks of the player's open quests; the polled tasks look at the player here. */
    public void onTick(ServerPlayer player) {
    }

    /** The settings of this task type alone. */
    public abstract CompoundTag serializeNBT();

    /** The settings plus the type, the optional flag and the hidden parts: the form {@link PhoenixTaskRegistry} loads. */
    public CompoundTag serializeWithMeta() {
        CompoundTag tag = serializeNBT();
        tag.putString("type", PhoenixTaskRegistry.getType(this));
        tag.putBoolean("optional", optional);
        tag.putInt("hidden_parts", hiddenParts);
        return tag;
    }
}

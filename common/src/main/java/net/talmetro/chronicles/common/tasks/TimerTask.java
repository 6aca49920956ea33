/*
 * Polled each tick, this waits real time. The first tick stores the current time in the task's
 * per-player progress tag, and a later tick marks the task done once the set number of seconds has
 * passed.
 */
package net.talmetro.chronicles.common.tasks;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.talmetro.chronicles.capability.TaskProgressAccess;
import net.talmetro.chronicles.common.model.QuestTask;

/**
 * Waiting a number of seconds of wall-clock time; polled each tick. The first tick stores the start time, in ms,
 * under {@code "start_time"}.
 */
public class TimerTask extends QuestTask {

    private final int seconds;

    public TimerTask(ResourceLocation taskId, Component title, int seconds) {
        super(taskId, title);
        this.seconds = seconds;
    }

    @Override
    public void onTick(ServerPlayer player) {
        // This is wall-clock time, so the wait keeps running while no ticks arrive for the player,
        // and changing the system clock shifts it.
        long now = System.currentTimeMillis();
        CompoundTag progress = TaskProgressAccess.get(player, getTaskId());
        // The first tick only records the start, so completion comes on the second tick at the
        // earliest, even when seconds is 0.
        if (!progress.contains("start_time")) {
            progress.putLong("start_time", now);
        } else if (now - progress.getLong("start_time") >= seconds * 1000L) {
            markDone(player, getTaskId());
        }
    }

    @Override
    public CompoundTag serializeNBT() {
        CompoundTag tag = new CompoundTag();
        tag.putInt("seconds", seconds);
        return tag;
    }
}

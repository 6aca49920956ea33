/*
 * Passes once the player's current experience level reaches a set number. It stores no progress,
 * so each check reads the level at that moment.
 */
package net.talmetro.chronicles.common.tasks;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.talmetro.chronicles.common.model.QuestTask;

/** Reaching an experience level, read when checked. */
public class ExperienceTask extends QuestTask {

    private final int levels;

    public ExperienceTask(ResourceLocation taskId, Component title, int levels) {
        super(taskId, title);
        this.levels = levels;
    }

    @Override
    public boolean isComplete(ServerPlayer player) {
        // Only whole levels count, not partial progress toward the next one. With levels 30, level
        // 30 passes and level 29 with a nearly full bar fails.
        return player.experienceLevel >= levels;
    }

    @Override
    public CompoundTag serializeNBT() {
        CompoundTag tag = new CompoundTag();
        tag.putInt("levels", levels);
        return tag;
    }
}

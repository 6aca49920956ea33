/*
 * Looks up one of the player's custom statistics by registry id on each check and passes once it
 * reaches a set value. Besides its saved settings it stores nothing.
 */
package net.talmetro.chronicles.common.tasks;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.stats.Stats;
import net.talmetro.chronicles.common.model.QuestTask;

/** Reaching a value of one custom statistic, read when checked: the one registered under the saved id. */
public class StatTrackerTask extends QuestTask {

    private final ResourceLocation stat;
    private final int value;
    /** Kept and saved; nothing here reads it. */
    private final boolean flag;

    public StatTrackerTask(ResourceLocation taskId, Component title, ResourceLocation stat, int value, boolean flag) {
        super(taskId, title);
        this.stat = stat;
        this.value = value;
        this.flag = flag;
    }

    @Override
    public boolean isComplete(ServerPlayer player) {
        // The id is looked up in the custom stat registry, wrapped into a Stats.CUSTOM stat, and
        // read from the player's stat record. With value 100, a stored 99 fails and 100 passes.
        return player.getStats().getValue(Stats.CUSTOM.get(BuiltInRegistries.CUSTOM_STAT.get(stat))) >= value;
    }

    @Override
    public CompoundTag serializeNBT() {
        CompoundTag tag = new CompoundTag();
        tag.putString("stat", stat.toString());
        tag.putInt("value", value);
        tag.putBoolean("flag", flag);
        return tag;
    }
}

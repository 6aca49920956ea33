package net.talmetro.chronicles.common.tasks;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.talmetro.chronicles.common.model.QuestTask;

/** Using one terminal. */
public class LocationOrTerminalTask extends QuestTask {

    private final ResourceLocation terminal;
    /** Kept and saved; nothing here reads it. */
    private final boolean flag;

    public LocationOrTerminalTask(ResourceLocation taskId, Component title, ResourceLocation terminal, boolean flag) {
        super(taskId, title);
        this.terminal = terminal;
        this.flag = flag;
    }

    /** The player used the terminal {@code used}; only the one this task names counts. */
    public void checkTerminalInteraction(ServerPlayer player, ResourceLocation used) {
        if (used.equals(terminal)) {
            markDone(player, getTaskId());
        }
    }

    @Override
    public CompoundTag serializeNBT() {
        CompoundTag tag = new CompoundTag();
        tag.putString("terminal", terminal.toString());
        tag.putBoolean("flag", flag);
        return tag;
    }
}

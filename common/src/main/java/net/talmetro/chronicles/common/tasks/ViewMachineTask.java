/*
 * A client view task of kind "machine" for one named machine. It also holds a float value and
 * writes that value after the keys its parent saves.
 */
package net.talmetro.chronicles.common.tasks;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

/** Viewing one machine. */
public class ViewMachineTask extends ClientViewTask {

    /** Kept and saved; nothing here reads it. */
    private final float value;

    public ViewMachineTask(ResourceLocation taskId, Component title, String machine, float value) {
        super(taskId, title, "machine", machine);
        this.value = value;
    }

    @Override
    public CompoundTag serializeNBT() {
        CompoundTag tag = super.serializeNBT();
        // Written under "value" after the parent's keys.
        tag.putFloat("value", value);
        return tag;
    }
}

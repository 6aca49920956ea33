/*
 * A client view task of kind "scene" for one named scene. It also holds a float value and writes
 * that value after the keys its parent saves.
 */
package net.talmetro.chronicles.common.tasks;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

/** Viewing one scene. */
public class ViewSceneTask extends ClientViewTask {

    /** Kept and saved; nothing here reads it. */
    private final float value;

    public ViewSceneTask(ResourceLocation taskId, Component title, String scene, float value) {
        super(taskId, title, "scene", scene);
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

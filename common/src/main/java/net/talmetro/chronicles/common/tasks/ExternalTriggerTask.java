/*
 * A counted task that adds one to the player's progress for each fired event whose id matches its
 * own. It saves that id next to the counter settings its parent writes.
 */
package net.talmetro.chronicles.common.tasks;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

/** A number of events with one id, fired by another mod through {@code QuestAPI.fireExternalEvent}. */
public class ExternalTriggerTask extends CountedTask {

    private final String eventId;

    public ExternalTriggerTask(ResourceLocation taskId, Component title, String eventId, int count) {
        super(taskId, title, count);
        this.eventId = eventId;
    }

    public void onEvent(ServerPlayer player, String fired) {
        // Ids must match exactly, case included. Each matching call adds exactly one, so firing
        // the same event twice counts two.
        if (fired.equals(eventId)) {
            addProgress(player, 1);
        }
    }

    @Override
    public CompoundTag serializeNBT() {
        CompoundTag tag = super.serializeNBT();
        tag.putString("event_id", eventId);
        return tag;
    }
}

package net.talmetro.chronicles.common.event;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.Event;

/** Posted on the NeoForge event bus when a script event reward is granted, carrying the reward's id and data. */
public class PhoenixQuestScriptRewardEvent extends Event {

    private final ServerPlayer player;
    private final String eventId;
    private final CompoundTag data;

    public PhoenixQuestScriptRewardEvent(ServerPlayer player, String eventId, CompoundTag data) {
        this.player = player;
        this.eventId = eventId;
        this.data = data;
    }

    public ServerPlayer getPlayer() {
        return player;
    }

    public String getEventId() {
        return eventId;
    }

    public CompoundTag getData() {
        return data;
    }
}

package net.talmetro.chronicles.common.model;

import net.minecraft.server.level.ServerPlayer;

/**
 * One reward of a quest, granted to a player when the quest is claimed.
 */
public abstract class QuestReward {

    private int hiddenParts;

    public abstract void grant(ServerPlayer player);

    public int getHiddenParts() {
        return hiddenParts;
    }

    public void setHiddenParts(int hiddenParts) {
        this.hiddenParts = hiddenParts;
    }
}

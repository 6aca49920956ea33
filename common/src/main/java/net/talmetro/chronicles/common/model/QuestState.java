package net.talmetro.chronicles.common.model;

/** Where a player stands with one quest. A quest the player has no record of is {@link #LOCKED}. */
public enum QuestState {
    LOCKED,
    UNLOCKED,
    COMPLETED
}

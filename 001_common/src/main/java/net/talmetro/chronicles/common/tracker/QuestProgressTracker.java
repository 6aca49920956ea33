package net.talmetro.chronicles.common.tracker;

import net.minecraft.server.level.ServerPlayer;
import net.talmetro.chronicles.capability.TaskProgressAccess;
import net.talmetro.chronicles.common.model.QuestNode;
import net.talmetro.chronicles.common.model.QuestState;
import net.talmetro.chronicles.common.model.QuestTask;
import net.talmetro.chronicles.common.registry.QuestTreeRegistry;

/**
 * A player's way through the quests: reads and changes their quest states, opens the quests whose prerequisites
 * they have completed and completes the quests whose tasks they have done.
 */
public final class QuestProgressTracker {

    private QuestProgressTracker() {}

    public static QuestState getQuestState(ServerPlayer player, QuestNode quest) {
        String state = TaskProgressAccess.section(player, "quests").getString(quest.getId().toString());
        return state.isEmpty() ? QuestState.LOCKED : QuestState.valueOf(state);
    }

    public static void changeQuestState(ServerPlayer player, QuestNode quest, QuestState state) {
        TaskProgressAccess.section(player, "quests").putString(quest.getId().toString(), state.name());
    }

    /** Opens every locked quest whose registered prerequisites the player has all completed. */
    public static void autoUnlockSatisfiedQuests(ServerPlayer player) {
        for (QuestNode quest : QuestTreeRegistry.getQuests()) {
            if (getQuestState(player, quest) == QuestState.LOCKED && quest.getPrerequisites().stream()
                    .allMatch(prerequisite -> getQuestState(player, prerequisite) == QuestState.COMPLETED)) {
                changeQuestState(player, quest, QuestState.UNLOCKED);
            }
        }
    }

    /**
     * Completes an open quest once the player has done every task that is not optional or, with a minimum task
     * count, at least that many tasks. It grants nothing: rewards wait for the claim.
     */
    public static void checkAndTryComplete(ServerPlayer player, QuestNode quest) {
        if (getQuestState(player, quest) != QuestState.UNLOCKED) {
            return;
        }
        boolean done = quest.getTaskMinCount() > 0
                ? quest.getTasks().stream().filter(task -> task.isComplete(player)).count() >= quest.getTaskMinCount()
                : quest.getTasks().stream().allMatch(task -> task.isOptional() || task.isComplete(player));
        if (done) {
            changeQuestState(player, quest, QuestState.COMPLETED);
        }
    }
}

package net.talmetro.chronicles.common.tracker;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.talmetro.chronicles.capability.TaskProgressAccess;
import net.talmetro.chronicles.common.model.QuestNode;
import net.talmetro.chronicles.common.model.QuestReward;
import net.talmetro.chronicles.common.model.QuestState;
import net.talmetro.chronicles.common.model.QuestTask;
import net.talmetro.chronicles.common.registry.QuestTreeRegistry;

/**
 * A player's way through the quests: reads and changes their quest states, opens the quests whose prerequisites
 * they have completed, completes the quests whose tasks they have done and hands out the rewards of those they
 * claim.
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

    /**
     * Hands every task of {@code type} in the player's open quests to {@code action}, then tries to complete those
     * quests. Tasks of locked and completed quests are left alone.
     */
    public static <T extends QuestTask> void advance(ServerPlayer player, Class<T> type, Consumer<T> action) {
        for (QuestNode quest : QuestTreeRegistry.getQuests()) {
            if (getQuestState(player, quest) != QuestState.UNLOCKED) {
                continue;
            }
            List<T> tasks = quest.getTasks().stream().filter(type::isInstance).map(type::cast).toList();
            if (!tasks.isEmpty()) {
                tasks.forEach(action);
                checkAndTryComplete(player, quest);
            }
        }
    }

    /**
     * The claim: grants every reward of a completed quest together, once. A quest action aimed at the quest itself
     * is skipped, and a choice box in menu mode waits for the player's pick ({@link #resolveChoiceBox}).
     */
    public static void grantRewards(ServerPlayer player, QuestNode quest) {
        String id = quest.getId().toString();
        CompoundTag claimed = TaskProgressAccess.section(player, "claimed");
        if (getQuestState(player, quest) != QuestState.COMPLETED || claimed.getBoolean(id)) {
            return;
        }
        claimed.putBoolean(id, true);
        List<QuestReward> rewards = quest.getRewards();
        for (int i = 0; i < rewards.size(); i++) {
            QuestReward reward = rewards.get(i);
            if (reward instanceof QuestReward.QuestActionReward action && action.targets(quest)) {
                continue;
            }
            if (reward instanceof QuestReward.ChoiceBoxReward box && box.getMode() == QuestReward.ChoiceBoxReward.Mode.MENU) {
                TaskProgressAccess.section(player, "choice_boxes").putBoolean(id + "#" + i, true);
            } else {
                reward.grant(player);
            }
        }
    }

    /** Grants option {@code option} of the menu choice box that is reward {@code box} of the quest, if it still waits. */
    public static void resolveChoiceBox(ServerPlayer player, QuestNode quest, int box, int option) {
        CompoundTag waiting = TaskProgressAccess.section(player, "choice_boxes");
        String key = quest.getId() + "#" + box;
        if (waiting.getBoolean(key) && quest.getRewards().get(box) instanceof QuestReward.ChoiceBoxReward choice) {
            waiting.remove(key);
            choice.grantOption(player, option);
        }
    }

    /**
     * Starts a quest over for the player: its tasks' progress and its claim are dropped, and it is locked until its
     * prerequisites are done, which opens it again at once when they still are.
     */
    public static void resetQuest(ServerPlayer player, QuestNode quest) {
        quest.getTasks().forEach(task -> TaskProgressAccess.reset(player, task.getTaskId()));
        TaskProgressAccess.section(player, "claimed").remove(quest.getId().toString());
        changeQuestState(player, quest, QuestState.LOCKED);
        autoUnlockSatisfiedQuests(player);
    }
}

package net.talmetro.chronicles.common.model;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.talmetro.chronicles.common.registry.QuestTreeRegistry;

/**
 * One quest: its tasks, its rewards and the quests that must be completed before it opens.
 *
 * <p>Prerequisites are held by id and looked up in {@link QuestTreeRegistry} when asked for, so removing a
 * prerequisite detaches it and registering a quest under the same id links the new quest in its place.
 */
public class QuestNode {

    private final ResourceLocation id;
    private final Component title;
    private final Component description;
    private final List<QuestTask> tasks = new ArrayList<>();
    private final List<QuestReward> rewards = new ArrayList<>();
    private final Set<ResourceLocation> prerequisites = new LinkedHashSet<>();
    /** 0 means every task that is not optional; above 0, that many tasks of any kind. */
    private int taskMinCount;

    public QuestNode(ResourceLocation id, Component title, Component description) {
        this.id = id;
        this.title = title;
        this.description = description;
    }

    public ResourceLocation getId() {
        return id;
    }

    public void addTask(QuestTask task) {
        tasks.add(task);
    }

    public List<QuestTask> getTasks() {
        return tasks;
    }

    public void addReward(QuestReward reward) {
        rewards.add(reward);
    }

    public List<QuestReward> getRewards() {
        return rewards;
    }

    public void addPrerequisite(QuestNode prerequisite) {
        prerequisites.add(prerequisite.getId());
    }

    /** The prerequisites that are registered now. */
    public List<QuestNode> getPrerequisites() {
        return prerequisites.stream().map(QuestTreeRegistry::getQuest).filter(Objects::nonNull).toList();
    }

    public int getTaskMinCount() {
        return taskMinCount;
    }

    public void setTaskMinCount(int taskMinCount) {
        this.taskMinCount = taskMinCount;
    }
}

package net.talmetro.chronicles.common.tracker;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.mojang.authlib.GameProfile;

import java.util.UUID;

import net.minecraft.gametest.framework.GameTestServer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.common.util.FakePlayerFactory;
import net.talmetro.chronicles.common.model.QuestNode;
import net.talmetro.chronicles.common.model.QuestState;
import net.talmetro.chronicles.common.registry.QuestTreeRegistry;
import net.talmetro.chronicles.common.tasks.CheckmarkTask;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The error paths of the tracker's rules. */
class QuestProgressTrackerTest {

    private final ServerPlayer player = FakePlayerFactory.get(GameTestServer.start().overworld(),
            new GameProfile(UUID.randomUUID(), "tracker"));

    private static QuestNode quest(String path) {
        QuestNode quest = new QuestNode(ResourceLocation.fromNamespaceAndPath("phoenix_chronicles", path),
                Component.literal(path), Component.empty());
        QuestTreeRegistry.registerBareQuestNode(quest);
        return quest;
    }

    @AfterEach
    void clearQuests() {
        QuestTreeRegistry.clear();
    }

    @Test
    void aLockedQuestDoesNotCompleteEvenWithItsTasksDone() {
        QuestNode quest = quest("locked");
        CheckmarkTask task = new CheckmarkTask(ResourceLocation.fromNamespaceAndPath("phoenix_chronicles", "check"),
                Component.literal("check"));
        quest.addTask(task);
        CheckmarkTask.complete(player, task.getTaskId());

        QuestProgressTracker.checkAndTryComplete(player, quest);

        assertEquals(QuestState.LOCKED, QuestProgressTracker.getQuestState(player, quest));
    }

    @Test
    void aQuestWithTwoPrerequisitesStaysLockedWhileOnlyOneIsCompleted() {
        QuestNode first = quest("first");
        QuestNode second = quest("second");
        QuestNode after = quest("after");
        after.addPrerequisite(first);
        after.addPrerequisite(second);

        QuestProgressTracker.changeQuestState(player, first, QuestState.COMPLETED);
        QuestProgressTracker.autoUnlockSatisfiedQuests(player);
        assertEquals(QuestState.LOCKED, QuestProgressTracker.getQuestState(player, after));

        QuestProgressTracker.changeQuestState(player, second, QuestState.COMPLETED);
        QuestProgressTracker.autoUnlockSatisfiedQuests(player);
        assertEquals(QuestState.UNLOCKED, QuestProgressTracker.getQuestState(player, after));
    }
}

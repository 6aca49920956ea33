/*
 * Checks the guards in QuestProgressTracker for a fake player. A quest completes only once
 * unlocked, it unlocks only when every prerequisite is completed, and rewards come only from a
 * completed quest or a waiting choice box. Each test builds its quests through the quest helper,
 * which registers them in QuestTreeRegistry, and clearQuests empties the registry after every
 * test. Item rewards are checked by counting matching stacks in the player's main inventory.
 */
package net.talmetro.chronicles.common.tracker;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.mojang.authlib.GameProfile;

import java.util.List;
import java.util.UUID;

import net.minecraft.gametest.framework.GameTestServer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.common.util.FakePlayerFactory;
import net.talmetro.chronicles.common.model.QuestNode;
import net.talmetro.chronicles.common.model.QuestReward;
import net.talmetro.chronicles.common.model.QuestState;
import net.talmetro.chronicles.common.registry.QuestTreeRegistry;
import net.talmetro.chronicles.common.tasks.CheckmarkTask;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The error paths of the tracker's rules and of the claim. */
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
        // The task is already done before the check, so only the LOCKED state can stop the quest
        // from completing.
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

        // With first completed and second still open, after must stay LOCKED. Once second is
        // completed too, the same autoUnlockSatisfiedQuests call moves after to UNLOCKED, which
        // shows that both prerequisites are required.
        QuestProgressTracker.changeQuestState(player, first, QuestState.COMPLETED);
        QuestProgressTracker.autoUnlockSatisfiedQuests(player);
        assertEquals(QuestState.LOCKED, QuestProgressTracker.getQuestState(player, after));

        QuestProgressTracker.changeQuestState(player, second, QuestState.COMPLETED);
        QuestProgressTracker.autoUnlockSatisfiedQuests(player);
        assertEquals(QuestState.UNLOCKED, QuestProgressTracker.getQuestState(player, after));
    }

    /**
     * Sums the stack sizes of the item across the main inventory list. For example, two stacks of
     * 1 diamond give 2.
     */
    private int count(Item item) {
        return player.getInventory().items.stream().filter(stack -> stack.is(item)).mapToInt(ItemStack::getCount).sum();
    }

    @Test
    void aQuestThatIsNotCompletedGrantsNothingAndKeepsItsClaim() {
        QuestNode quest = quest("open");
        quest.addReward(new QuestReward.ItemReward(Items.DIAMOND, 1, null, false));
        QuestProgressTracker.changeQuestState(player, quest, QuestState.UNLOCKED);

        // The claim on the UNLOCKED quest must yield 0 diamonds, and the later claim after
        // completion yields exactly 1. This shows the failed claim did not use up the reward.
        QuestProgressTracker.grantRewards(player, quest);
        assertEquals(0, count(Items.DIAMOND));

        QuestProgressTracker.changeQuestState(player, quest, QuestState.COMPLETED);
        QuestProgressTracker.grantRewards(player, quest);
        assertEquals(1, count(Items.DIAMOND));
    }

    @Test
    void aChoiceBoxThatIsNotWaitingGrantsNothing() {
        QuestNode quest = quest("unclaimed_box");
        quest.addReward(new QuestReward.ChoiceBoxReward(List.of(new QuestReward.ItemReward(Items.GOLD_INGOT, 1, null, false)),
                QuestReward.ChoiceBoxReward.Mode.MENU));
        QuestProgressTracker.changeQuestState(player, quest, QuestState.COMPLETED);

        // The quest is completed, but its box never entered the waiting-for-a-pick state, so
        // resolving it with 0, 0 must give no gold.
        QuestProgressTracker.resolveChoiceBox(player, quest, 0, 0);

        assertEquals(0, count(Items.GOLD_INGOT));
    }
}

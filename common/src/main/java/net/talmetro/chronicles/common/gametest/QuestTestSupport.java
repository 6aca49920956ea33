package net.talmetro.chronicles.common.gametest;

import com.mojang.authlib.GameProfile;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTestAssertException;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.common.util.FakePlayerFactory;
import net.talmetro.chronicles.common.model.QuestNode;
import net.talmetro.chronicles.common.model.QuestReward;
import net.talmetro.chronicles.common.model.QuestState;
import net.talmetro.chronicles.common.model.QuestTask;
import net.talmetro.chronicles.common.registry.QuestTreeRegistry;
import net.talmetro.chronicles.common.tracker.QuestProgressTracker;

/** Shared scaffolding for the quest GameTests: a fake player, a reset registry and small quest/assert builders. */
final class QuestTestSupport {

    /**
     * Numbers the fake player names so each call gets a distinct name, such as gt1, then gt2.
     */
    private static final AtomicInteger COUNTER = new AtomicInteger();

    private QuestTestSupport() {}

    /**
     * Runs a scenario against a freshly reset registry, resets it again afterwards.
     *
     * <p>Ends by succeeding. Assertion failures are rethrown as they are; any other exception
     * {@link GameTestHelper#fail fails} the test with its class name and message.
     */
    static void run(GameTestHelper helper, Scenario scenario) {
        // Clearing both before the scenario and in the finally block keeps quests from leaking
        // between tests, even when a scenario throws.
        QuestTreeRegistry.clear();
        try {
            scenario.run(helper, newPlayer(helper));
        } catch (GameTestAssertException e) {
            // already a well-formed failure - rethrow it unchanged
            throw e;
        } catch (Exception e) {
            // fail throws, so succeed is reached only when the scenario returns normally.
            helper.fail("Unexpected " + e.getClass().getSimpleName() + ": " + e.getMessage());
        } finally {
            QuestTreeRegistry.clear();
        }
        // The test passes only after every assertion in the scenario has held.
        helper.succeed();
    }

    /** A server-side fake player - enough for inventory and quest state, with no connection behind it. */
    static ServerPlayer newPlayer(GameTestHelper helper) {
        // The player is placed in the overworld, which is not necessarily the level the test runs
        // in.
        ServerLevel overworld = helper.getLevel().getServer().overworld();
        return FakePlayerFactory.get(overworld,
                new GameProfile(UUID.randomUUID(), "gt" + COUNTER.incrementAndGet()));
    }

    static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath("phoenix_chronicles", path);
    }

    static Component text(String s) {
        return Component.literal(s);
    }

    /**
     * Registers a bare quest - isolated from any other quest - with the given tasks and rewards, and
     * unlocks it for the player.
     */
    static QuestNode unlockedQuest(ServerPlayer player, String path, QuestTask[] tasks, QuestReward... rewards) {
        QuestNode node = new QuestNode(id(path), text(path), text(""));
        for (QuestTask task : tasks) {
            node.addTask(task);
        }
        for (QuestReward reward : rewards) {
            node.addReward(reward);
        }
        QuestTreeRegistry.registerBareQuestNode(node);
        // The state is set directly, without going through the unlock pass.
        QuestProgressTracker.changeQuestState(player, node, QuestState.UNLOCKED);
        return node;
    }

    /**
     * Registers a bare quest with a single task and no rewards, and unlocks it for the player.
     */
    static QuestNode unlockedQuest(ServerPlayer player, String path, QuestTask task) {
        // Passing the array form leaves the varargs rewards empty.
        return unlockedQuest(player, path, new QuestTask[] { task });
    }

    /** Asserts the player's stored state for the quest. */
    static void assertState(
                            GameTestHelper helper, ServerPlayer player, QuestNode node,
                            QuestState expected, String message) {
        QuestState actual = QuestProgressTracker.getQuestState(player, node);
        // Enum constants can be compared by identity. The message reports both values to make
        // failures readable.
        helper.assertTrue(actual == expected, message + " (expected " + expected + ", was " + actual + ")");
    }

    /** Runs the completion engine on {@code quest} and asserts the player's state is now {@code COMPLETED}. */
    static void assertCompletes(GameTestHelper helper, ServerPlayer player, QuestNode quest, String message) {
        QuestProgressTracker.checkAndTryComplete(player, quest);
        assertState(helper, player, quest, QuestState.COMPLETED, message);
    }

    /** Runs the completion engine on {@code quest} and asserts the player is <em>not</em> completed. */
    static void assertStaysOpen(GameTestHelper helper, ServerPlayer player, QuestNode quest, String message) {
        QuestProgressTracker.checkAndTryComplete(player, quest);
        // Any state other than COMPLETED passes, including LOCKED.
        helper.assertTrue(QuestProgressTracker.getQuestState(player, quest) != QuestState.COMPLETED, message);
    }

    /** Counts {@code item} across the main inventory - reward tests assert totals, not slot contents. */
    static int count(ServerPlayer player, Item item) {
        int total = 0;
        // Only the main items list is counted, so armor and offhand slots are ignored.
        for (ItemStack stack : player.getInventory().items) {
            if (stack.is(item)) {
                total += stack.getCount();
            }
        }
        return total;
    }

    /** An absolute world position inside the test structure, for tasks that care about *where*. */
    static BlockPos testPos(GameTestHelper helper) {
        // The position (1, 2, 1) is relative to the test structure and is converted here to world
        // coordinates.
        return helper.absolutePos(new BlockPos(1, 2, 1));
    }

    @FunctionalInterface
    interface Scenario {

        void run(GameTestHelper helper, ServerPlayer player) throws Exception;
    }
}

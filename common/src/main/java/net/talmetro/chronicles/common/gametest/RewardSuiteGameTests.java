/*
 * Game tests that grant each kind of quest reward to a real server player and check the effect in
 * the player's inventory, experience level, tags, quest state or on the event bus. Each test hands
 * a lambda to QuestTestSupport.run, which receives the helper h and a ServerPlayer p. Rewards are
 * granted in two ways. Some are granted directly through QuestReward.grant or RewardTable.grant.
 * Others are attached to a quest built with QuestTestSupport.unlockedQuest, whose CheckmarkTask is
 * ticked with CheckmarkTask.complete before QuestProgressTracker.grantRewards hands out the
 * rewards. The last test round-trips every reward type through serializeWithMeta and
 * QuestReward.deserializeNBT.
 */
package net.talmetro.chronicles.common.gametest;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;
import net.talmetro.chronicles.common.event.PhoenixQuestScriptRewardEvent;
import net.talmetro.chronicles.common.model.QuestNode;
import net.talmetro.chronicles.common.model.QuestReward;
import net.talmetro.chronicles.common.model.QuestState;
import net.talmetro.chronicles.common.model.QuestTask;
import net.talmetro.chronicles.common.model.RewardTable;
import net.talmetro.chronicles.common.registry.PhoenixRewardRegistry;
import net.talmetro.chronicles.common.tasks.CheckmarkTask;
import net.talmetro.chronicles.common.tracker.QuestProgressTracker;
import net.talmetro.chronicles.common.util.ItemData;

import org.jetbrains.annotations.NotNull;

/**
 * The tests of the reward suite, covering every reward type: item rewards with their enchantments and names, fluid
 * rewards, command rewards and their permission level, loot tables, script events, quest actions, reward tables,
 * external rewards, choice boxes and the serialisation of each. It really hands out rewards.
 */
@GameTestHolder("phoenix_chronicles")
@PrefixGameTestTemplate(false)
public class RewardSuiteGameTests {

    private static final String TEMPLATE = "gametest_empty";

    /**
     * Grants one reward straight to the player, without any quest, so no claim bookkeeping is
     * involved.
     */
    private static void grant(ServerPlayer p, QuestReward reward) {
        reward.grant(p);
    }

    @GameTest(template = TEMPLATE)
    public static void itemRewardGivesTheItems(@NotNull GameTestHelper helper) {
        QuestTestSupport.run(helper, (h, p) -> {
            // Seventy is more than one stack of 64 diamonds, so the count only matches if the
            // reward splits the amount into 64 plus 6 rather than capping at a single stack.
            grant(p, new QuestReward.ItemReward(Items.DIAMOND, 70, null, false));

            h.assertTrue(
                    QuestTestSupport.count(p, Items.DIAMOND) == 70,
                    "70 diamonds (more than one stack) expected, got " + QuestTestSupport.count(p, Items.DIAMOND));
        });
    }

    @GameTest(template = TEMPLATE)
    public static void itemRewardKeepsEnchantmentsAndNames(@NotNull GameTestHelper helper) {
        QuestTestSupport.run(helper, (h, p) -> {
            // The Sharpness holder is looked up through the level's registries because
            // ItemStack.enchant needs a registry holder, not just the resource key.
            var sharpness = h.getLevel()
                    .registryAccess()
                    .lookupOrThrow(Registries.ENCHANTMENT)
                    .getOrThrow(Enchantments.SHARPNESS);

            var book = new ItemStack(Items.ENCHANTED_BOOK);
            // On an enchanted book this goes into the stored-enchantments component, while on the
            // sword it goes into the ordinary enchantments component. The loop therefore covers
            // both places item data can keep enchantments.
            book.enchant(sharpness, 5);

            var sword = new ItemStack(Items.DIAMOND_SWORD);
            sword.enchant(sharpness, 3);
            sword.set(DataComponents.CUSTOM_NAME, QuestTestSupport.text("Reward Blade"));

            for (var source : List.of(book, sword)) {
                // The item data is captured from the source stack and then pushed through a save
                // and load cycle, so the granted item is built from reloaded data rather than from
                // the live stack.
                var captured = new QuestReward.ItemReward(source.getItem(), 1, ItemData.capture(source), false);
                var reloaded = QuestReward.deserializeNBT(captured.serializeWithMeta());
                h.assertTrue(reloaded instanceof QuestReward.ItemReward, "item reward should reload as an item reward");

                // Clear the inventory so only this reward's item is found.
                p.getInventory().clearContent();
                grant(p, reloaded);

                // Only the first matching stack in the main inventory is checked; one item is
                // expected because the inventory was just cleared.
                var given = p.getInventory().items.stream()
                        .filter(s -> s.is(source.getItem()))
                        .findFirst()
                        .orElse(ItemStack.EMPTY);
                h.assertTrue(!given.isEmpty(), "the " + source.getItem() + " reward should arrive");

                // getEnchantmentsForCrafting reads the stored enchantments for the book and the
                // regular ones for the sword, so the same call compares like with like in both
                // cases.
                var expected = EnchantmentHelper.getEnchantmentsForCrafting(source);
                var actual = EnchantmentHelper.getEnchantmentsForCrafting(given);
                // The non-empty check stops the comparison from passing when both sides lost their
                // enchantments and compare equal as empty.
                h.assertTrue(
                        !expected.isEmpty() && expected.equals(actual),
                        source.getItem() + " lost its enchantments: expected " + expected + " got " + actual);
                // Hover names are compared as plain strings. For the book this is its default
                // name; for the sword it is the custom "Reward Blade" name.
                h.assertTrue(
                        source.getHoverName()
                                .getString()
                                .equals(given.getHoverName().getString()),
                        source.getItem() + " lost its name");
            }
        });
    }

    @GameTest(template = TEMPLATE)
    public static void itemRewardUpgradesLegacyNbt(@NotNull GameTestHelper helper) {
        QuestTestSupport.run(helper, (h, p) -> {
            // Legacy item data: the enchantments under a StoredEnchantments tag.
            var legacy = new CompoundTag();
            // Each entry uses the old per-enchantment shape: a string id plus a short level.
            var stored = new ListTag();
            var entry = new CompoundTag();
            entry.putString("id", "minecraft:sharpness");
            entry.putShort("lvl", (short) 5);
            stored.add(entry);
            legacy.put("StoredEnchantments", stored);

            // The raw legacy tag goes straight into the reward as its item data, with no capture
            // step, so the reward itself must turn it into a component.
            grant(p, new QuestReward.ItemReward(Items.ENCHANTED_BOOK, 1, legacy, false));

            var given = p.getInventory().items.stream()
                    .filter(s -> s.is(Items.ENCHANTED_BOOK))
                    .findFirst()
                    .orElse(ItemStack.EMPTY);
            h.assertTrue(!given.isEmpty(), "the book should arrive");
            // Only non-emptiness is checked here, not the exact level 5.
            h.assertTrue(
                    !EnchantmentHelper.getEnchantmentsForCrafting(given).isEmpty(),
                    "a legacy StoredEnchantments tag should become a real enchantment, not a blank book");
        });
    }

    @GameTest(template = TEMPLATE)
    public static void xpRewardGivesLevels(@NotNull GameTestHelper helper) {
        QuestTestSupport.run(helper, (h, p) -> {
            // The check expects levels, not points. Four points from level 0 would stay below the
            // 7 points level 1 needs, leaving experienceLevel at 0.
            grant(p, new QuestReward.XPReward(4));
            h.assertTrue(p.experienceLevel == 4, "expected level 4, got " + p.experienceLevel);
        });
    }

    @GameTest(template = TEMPLATE)
    public static void commandRewardRunsWithPlaceholders(@NotNull GameTestHelper helper) {
        QuestTestSupport.run(helper, (h, p) -> {
            // Permission level 4 is passed so the tag command is allowed to run.
            grant(p, new QuestReward.CommandReward("tag @s add gametest_command_ran", 4));
            h.assertTrue(p.getTags().contains("gametest_command_ran"), "the command should have tagged the player");

            // The {p} and {uuid} placeholders are expected to be filled in before the command
            // runs; the check below only tests the "gametest_" plus player name prefix.
            grant(p, new QuestReward.CommandReward("tag @s add gametest_{p}_{uuid}_tagged".replace("-", "_"), 4));
            h.assertTrue(
                    p.getTags().stream().anyMatch(t -> t.startsWith("gametest_" + p.getName().getString())),
                    "{p} and {uuid} should be replaced with the player's name and id");
        });
    }

    @GameTest(template = TEMPLATE)
    public static void commandRewardHonoursItsPermissionLevel(@NotNull GameTestHelper helper) {
        QuestTestSupport.run(helper, (h, p) -> {
            // Vanilla's gamemode command needs permission level 2, so running it at level 0 should
            // fail and leave the player out of creative mode.
            grant(p, new QuestReward.CommandReward("gamemode creative @s", 0));
            h.assertTrue(
                    !p.isCreative(), "a permission level 0 command must not be able to change the game mode");
        });
    }

    @GameTest(template = TEMPLATE)
    public static void lootTableRewardRollsTheTable(@NotNull GameTestHelper helper) {
        QuestTestSupport.run(helper, (h, p) -> {
            // The vanilla spawn bonus chest table is rolled into the player's inventory.
            grant(p, new QuestReward.LootTableReward(
                    ResourceLocation.withDefaultNamespace("chests/spawn_bonus_chest")));

            // Counts non-empty main inventory slots rather than specific items, since the table's
            // result is random.
            var stacks =
                    p.getInventory().items.stream().filter(s -> !s.isEmpty()).count();
            h.assertTrue(
                    stacks > 0,
                    "the spawn bonus chest table should give at least one stack");
        });
    }

    @GameTest(template = TEMPLATE)
    public static void scriptEventRewardFiresAnEventWithItsData(@NotNull GameTestHelper helper) {
        QuestTestSupport.run(helper, (h, p) -> {
            // An AtomicReference lets the anonymous listener hand the event back out of the
            // lambda.
            var seen = new AtomicReference<PhoenixQuestScriptRewardEvent>();
            Object listener = new Object() {
                @SubscribeEvent
                public void on(PhoenixQuestScriptRewardEvent event) {
                    seen.set(event);
                }
            };
            // Registered only around the grant; the finally block removes the listener even if the
            // grant throws, so it cannot stay on the global bus and catch events from later tests.
            NeoForge.EVENT_BUS.register(listener);
            try {
                var data = new CompoundTag();
                data.putInt("power", 9);
                grant(p, new QuestReward.ScriptEventReward("gametest_event", data));
            } finally {
                NeoForge.EVENT_BUS.unregister(listener);
            }

            // The assertions run after unregistering, using the event captured while the listener
            // was live.
            h.assertTrue(seen.get() != null, "the script event should have been posted");
            h.assertTrue(seen.get().getEventId().equals("gametest_event"), "wrong event id");
            h.assertTrue(seen.get().getData().getInt("power") == 9, "the event should carry the reward's data");
        });
    }

    @GameTest(template = TEMPLATE)
    public static void questActionRewardCompletesAndResetsAnotherQuest(@NotNull GameTestHelper helper) {
        QuestTestSupport.run(helper, (h, p) -> {
            // The target quest is unlocked but its own checkmark is never ticked, so any
            // completion has to come from the action reward.
            var target = QuestTestSupport.unlockedQuest(
                    p, "action_target", new CheckmarkTask(QuestTestSupport.id("target_task"), QuestTestSupport.text("t")));

            grant(p,
                    new QuestReward.QuestActionReward(
                            target.getId().toString(), QuestReward.QuestActionReward.Action.COMPLETE));
            QuestTestSupport.assertState(h, p, target, QuestState.COMPLETED, "the action should complete the target quest");

            grant(p,
                    new QuestReward.QuestActionReward(
                            target.getId().toString(), QuestReward.QuestActionReward.Action.RESET));
            // The reset is only checked as leaving the COMPLETED state, not as reaching one
            // particular state.
            h.assertTrue(
                    QuestProgressTracker.getQuestState(p, target) != QuestState.COMPLETED,
                    "the reset action should reopen the target quest");
        });
    }

    @GameTest(template = TEMPLATE)
    public static void questActionRewardNeverActsOnItsOwnQuest(@NotNull GameTestHelper helper) {
        QuestTestSupport.run(helper, (h, p) -> {
            var check = new CheckmarkTask(QuestTestSupport.id("self_task"), QuestTestSupport.text("t"));
            // The quest's path "action_self" matches the id the reward points at, so the RESET
            // reward targets the very quest that carries it.
            var self = QuestTestSupport.unlockedQuest(
                    p,
                    "action_self",
                    new QuestTask[]{check},
                    new QuestReward.QuestActionReward(
                            QuestTestSupport.id("action_self").toString(),
                            QuestReward.QuestActionReward.Action.RESET));

            CheckmarkTask.complete(p, check.getTaskId());
            QuestTestSupport.assertCompletes(h, p, self, "the checkmark was done");

            // Granting the very reward that resets the quest must not immediately reopen it.
            QuestProgressTracker.grantRewards(p, self);
            QuestTestSupport.assertState(h, p, self, QuestState.COMPLETED,
                    "a reset reward must not reopen the quest that granted it");
        });
    }

    @GameTest(template = TEMPLATE)
    public static void rewardTableRewardGrantsFromTheTable(@NotNull GameTestHelper helper) {
        QuestTestSupport.run(helper, (h, p) -> {
            // Pick all
            var all = new RewardTable(
                    "gametest_all",
                    "All",
                    List.of(
                            new QuestReward.WeightedReward(new QuestReward.XPReward(2), 1),
                            new QuestReward.WeightedReward(
                                    new QuestReward.ItemReward(Items.EMERALD, 3, null, false), 1)),
                    0);
            all.grant(p);
            h.assertTrue(
                    p.experienceLevel == 2 && QuestTestSupport.count(p, Items.EMERALD) == 3,
                    "a pick-all table should grant every entry");

            // Pick 1 of two entries
            var pickOne = new RewardTable(
                    "gametest_pick",
                    "Pick",
                    List.of(
                            new QuestReward.WeightedReward(new QuestReward.ItemReward(Items.COAL, 1, null, false), 1),
                            new QuestReward.WeightedReward(new QuestReward.ItemReward(Items.COAL, 1, null, false), 1)),
                    1);
            pickOne.grant(p);
            h.assertTrue(
                    QuestTestSupport.count(p, Items.COAL) == 1,
                    "a pick-1 table should grant exactly one entry");

            // A missing table must not crash the grant
            grant(p, new QuestReward.RewardTableReward("gametest_missing_table"));
        });
    }

    @GameTest(template = TEMPLATE)
    public static void fluidRewardGivesBuckets(@NotNull GameTestHelper helper) {
        QuestTestSupport.run(helper, (h, p) -> {
            grant(p, new QuestReward.FluidReward(Fluids.WATER, 2000, null, false));

            h.assertTrue(
                    QuestTestSupport.count(p, Items.WATER_BUCKET) == 2,
                    "2000 mB of water should arrive as 2 buckets, got " + QuestTestSupport.count(p, Items.WATER_BUCKET));
        });
    }

    @GameTest(template = TEMPLATE)
    public static void externalRewardCallsItsRegisteredHandler(@NotNull GameTestHelper helper) {
        QuestTestSupport.run(helper, (h, p) -> {
            var received = new AtomicReference<CompoundTag>();
            // Registers a handler under the same id string the ExternalReward below names; the
            // handler stores the data it receives.
            PhoenixRewardRegistry.register("gametest:external")
                    .label("GameTest")
                    .onGrant((player, data) -> received.set(data))
                    .register();

            var data = new CompoundTag();
            data.putString("note", "hello");
            grant(p, new QuestReward.ExternalReward("gametest:external", data));

            // Passes only if the handler ran and got the "note" value "hello" set on the reward's
            // data.
            h.assertTrue(
                    received.get() != null
                            && "hello".equals(received.get().getString("note")),
                    "the registered handler should receive the reward's data");
        });
    }

    @GameTest(template = TEMPLATE)
    public static void openScreenRewardDoesNotBreakAClaim(@NotNull GameTestHelper helper) {
        // No assertion: the test only checks that granting an open-screen reward on the server
        // returns without throwing.
        QuestTestSupport.run(helper, (h, p) ->
                grant(p, new QuestReward.OpenScreenReward(QuestTestSupport.id("some_screen"))));
    }

    /**
     * Builds a two-option box whose option order is iron at index 0 and gold at index 1; the MENU
     * test relies on that order.
     */
    private static QuestReward.ChoiceBoxReward box(QuestReward.ChoiceBoxReward.Mode mode) {
        List<QuestReward> options = new ArrayList<>();
        options.add(new QuestReward.ItemReward(Items.IRON_INGOT, 1, null, false));
        options.add(new QuestReward.ItemReward(Items.GOLD_INGOT, 1, null, false));
        return new QuestReward.ChoiceBoxReward(options, mode);
    }

    /**
     * Builds an unlocked quest with one checkmark task and the given reward, ticks the checkmark
     * and asserts the quest completes. Callers then call grantRewards themselves.
     */
    private static QuestNode completedQuestWith(
            GameTestHelper h, ServerPlayer p, String path, QuestReward reward) {
        var check = new CheckmarkTask(QuestTestSupport.id(path + "_task"), QuestTestSupport.text("t"));
        var quest = QuestTestSupport.unlockedQuest(p, path, new QuestTask[]{check}, reward);
        CheckmarkTask.complete(p, check.getTaskId());
        QuestTestSupport.assertCompletes(h, p, quest, "the checkmark was done");
        return quest;
    }

    @GameTest(template = TEMPLATE)
    public static void choiceBoxAllModeGrantsEveryOption(@NotNull GameTestHelper helper) {
        QuestTestSupport.run(helper, (h, p) -> {
            var quest = completedQuestWith(h, p, "box_all", box(QuestReward.ChoiceBoxReward.Mode.ALL));
            // With both options granted, each ingot count should be exactly 1.
            QuestProgressTracker.grantRewards(p, quest);

            h.assertTrue(
                    QuestTestSupport.count(p, Items.IRON_INGOT) == 1
                            && QuestTestSupport.count(p, Items.GOLD_INGOT) == 1,
                    "ALL mode should grant both options");
        });
    }

    @GameTest(template = TEMPLATE)
    public static void choiceBoxLootboxModeGrantsExactlyOneOption(@NotNull GameTestHelper helper) {
        QuestTestSupport.run(helper, (h, p) -> {
            var quest = completedQuestWith(h, p, "box_loot", box(QuestReward.ChoiceBoxReward.Mode.LOOTBOX));
            QuestProgressTracker.grantRewards(p, quest);

            // The counts are summed because LOOTBOX picks at random. A total of 1 rules out both
            // no grant and a grant of both options.
            h.assertTrue(
                    QuestTestSupport.count(p, Items.IRON_INGOT) + QuestTestSupport.count(p, Items.GOLD_INGOT) == 1,
                    "LOOTBOX mode should grant exactly one random option");
        });
    }

    @GameTest(template = TEMPLATE)
    public static void choiceBoxMenuModeWaitsForThePlayersChoice(@NotNull GameTestHelper helper) {
        QuestTestSupport.run(helper, (h, p) -> {
            var quest = completedQuestWith(h, p, "box_menu", box(QuestReward.ChoiceBoxReward.Mode.MENU));

            // Awarding does NOT grant anything: it waits for the player's pick
            QuestProgressTracker.grantRewards(p, quest);
            h.assertTrue(
                    QuestTestSupport.count(p, Items.IRON_INGOT) + QuestTestSupport.count(p, Items.GOLD_INGOT) == 0,
                    "MENU mode must not grant anything until the player picks");

            // A deliberate choice grants the picked option
            QuestProgressTracker.resolveChoiceBox(p, quest, 0, 1);
            h.assertTrue(
                    QuestTestSupport.count(p, Items.GOLD_INGOT) == 1
                            && QuestTestSupport.count(p, Items.IRON_INGOT) == 0,
                    "picking option 1 should grant only the gold");

            // A second pick grants nothing
            QuestProgressTracker.resolveChoiceBox(p, quest, 0, 0);
            h.assertTrue(
                    QuestTestSupport.count(p, Items.IRON_INGOT) == 0,
                    "a box can only be resolved once");
        });
    }

    @GameTest(template = TEMPLATE)
    public static void rewardsAreGrantedOnlyOncePerQuest(@NotNull GameTestHelper helper) {
        QuestTestSupport.run(helper, (h, p) -> {
            var quest = completedQuestWith(
                    h,
                    p,
                    "once",
                    new QuestReward.ItemReward(Items.DIAMOND, 2, null, false));

            // Two claims of a 2-diamond reward would leave 4 diamonds if the second were not
            // ignored; the check expects 2.
            QuestProgressTracker.grantRewards(p, quest);
            QuestProgressTracker.grantRewards(p, quest); // a second claim (should be ignored)

            h.assertTrue(
                    QuestTestSupport.count(p, Items.DIAMOND) == 2,
                    "claiming twice must not duplicate rewards, got " + QuestTestSupport.count(p, Items.DIAMOND));
        });
    }

    @GameTest(template = TEMPLATE)
    public static void everyRewardOfAQuestIsGrantedTogether(@NotNull GameTestHelper helper) {
        QuestTestSupport.run(helper, (h, p) -> {
            var check = new CheckmarkTask(QuestTestSupport.id("multi_task"), QuestTestSupport.text("t"));
            // One quest carries four reward types at once, so a grant that stopped after the first
            // reward would leave later checks failing.
            var quest = QuestTestSupport.unlockedQuest(
                    p,
                    "multi",
                    new QuestTask[]{check},
                    new QuestReward.XPReward(3),
                    new QuestReward.ItemReward(Items.EMERALD, 5, null, false),
                    new QuestReward.FluidReward(Fluids.LAVA, 1000, null, false),
                    new QuestReward.CommandReward("tag @s add gametest_multi", 4));

            CheckmarkTask.complete(p, check.getTaskId());
            QuestTestSupport.assertCompletes(h, p, quest, "the checkmark was done");
            QuestProgressTracker.grantRewards(p, quest);

            h.assertTrue(p.experienceLevel == 3, "xp missing");
            h.assertTrue(QuestTestSupport.count(p, Items.EMERALD) == 5, "emeralds missing");
            // 1000 mB of lava is expected to arrive as exactly one lava bucket.
            h.assertTrue(QuestTestSupport.count(p, Items.LAVA_BUCKET) == 1, "lava bucket missing");
            h.assertTrue(p.getTags().contains("gametest_multi"), "command did not run");
        });
    }

    @GameTest(template = TEMPLATE)
    public static void everyRewardTypeSurvivesSerialisation(@NotNull GameTestHelper helper) {
        QuestTestSupport.run(helper, (h, p) -> {
            var externalData = new CompoundTag();
            externalData.putString("note", "x");

            // The cast on the first element fixes the list's element type as QuestReward, since
            // var gives List.of no target type to infer from.
            var rewards = List.of(
                    (QuestReward) new QuestReward.ItemReward(Items.DIAMOND, 3, null, false),
                    new QuestReward.XPReward(5),
                    new QuestReward.CommandReward("say hi", 2),
                    new QuestReward.LootTableReward(ResourceLocation.withDefaultNamespace("chests/spawn_bonus_chest")),
                    new QuestReward.ScriptEventReward("evt", new CompoundTag()),
                    new QuestReward.RewardTableReward("some_table"),
                    new QuestReward.FluidReward(Fluids.WATER, 1500, null, false),
                    new QuestReward.QuestActionReward(
                            "phoenix_chronicles:some_quest", QuestReward.QuestActionReward.Action.RESET),
                    new QuestReward.OpenScreenReward(QuestTestSupport.id("screen")),
                    new QuestReward.ExternalReward("gametest:external", externalData),
                    box(QuestReward.ChoiceBoxReward.Mode.MENU),
                    box(QuestReward.ChoiceBoxReward.Mode.LOOTBOX));

            for (var reward : rewards) {
                // Hidden parts are set before saving so the check after loading shows this shared
                // field survives for every reward type.
                reward.setHiddenParts(1);
                var saved = reward.serializeWithMeta();
                var loaded = QuestReward.deserializeNBT(saved);

                var name = reward.getClass().getSimpleName();
                h.assertTrue(loaded != null, name + " should load back from its own save");
                // Exact class equality is required, so loading as a different reward subclass
                // fails the test.
                h.assertTrue(loaded.getClass() == reward.getClass(), name + " loaded as " + loaded.getClass());
                h.assertTrue(loaded.getHiddenParts() == 1, name + " lost its hidden parts");
                // Saving the loaded reward again and comparing it with the first save catches any
                // field that loads without error but is dropped or changed.
                h.assertTrue(
                        loaded.serializeWithMeta().equals(saved),
                        name + " changed on the round trip: " + saved + " -> " + loaded.serializeWithMeta());
            }
        });
    }
}

/*
 * Exercises each quest reward type against a live server player inside the game test framework,
 * with every test registered under the phoenix_chronicles holder and using the same template. Each
 * test hands its body to QuestTestSupport.run, which supplies a helper and a player. The body then
 * either grants a reward straight through QuestReward.grant, or builds a quest with
 * QuestTestSupport, completes its checkmark task and claims through
 * QuestProgressTracker.grantRewards. Results are read back from the player's inventory, level,
 * tags or quest state, and each check passes a condition and a failure message to the helper. The
 * choice box tests share the box and completedQuestWith builders, and the last test pushes every
 * type through serializeWithMeta and deserializeNBT.
 */
package net.talmetro.chronicles.common.gametest;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.EnchantedBookItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.EnchantmentInstance;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.material.Fluids;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;
import net.talmetro.chronicles.common.event.PhoenixQuestScriptRewardEvent;
import net.talmetro.chronicles.common.model.QuestNode;
import net.talmetro.chronicles.common.model.QuestReward;
import net.talmetro.chronicles.common.model.QuestState;
import net.talmetro.chronicles.common.model.QuestTask;
import net.talmetro.chronicles.common.model.RewardTable;
import net.talmetro.chronicles.common.registry.PhoenixRewardRegistry;
import net.talmetro.chronicles.common.tasks.CheckmarkTask;
import net.talmetro.chronicles.common.tracker.QuestProgressTracker;

import org.jetbrains.annotations.NotNull;

/**
 * Every reward type: an item that runs off the stack limit, one that keeps its NBT, xp, commands with placeholders
 * (and their permission handling), loot tables, events with payloads, quest actions, reward tables, fluids, external
 * rewards, choice boxes in all three modes, and the serialisation round-trip.
 */
@PrefixGameTestTemplate(false)
@GameTestHolder("phoenix_chronicles")
public class RewardSuiteGameTests {

    /**
     * One template name is shared by every test, because the tests build nothing in the world and
     * only act on the player.
     */
    private static final String TEMPLATE = "gametest_empty";

    /**
     * Direct grants go through here and touch no quest state, unlike
     * QuestProgressTracker.grantRewards, which the quest-bound tests below use to claim.
     */
    private static void grant(ServerPlayer p, QuestReward r) {
        r.grant(p);
    }

    // ------------------------------------------------------------------------------------------------------
    // The reward types.
    // ------------------------------------------------------------------------------------------------------

    @GameTest(template = TEMPLATE)
    public static void itemRewardGivesTheItems(@NotNull GameTestHelper h) {
        // The check compares the total count of the item with 70. Any units lost while splitting
        // the reward into stacks therefore show up as a shortfall, whichever slots the stacks land
        // in.
        QuestTestSupport.run(h, (helper, p) -> {
            // 70 does not fit in one stack - the reward has to split it.
            grant(p, new QuestReward.ItemReward(Items.f_42415_, 70, null, false));
            helper.m_246336_(
                    QuestTestSupport.count(p, Items.f_42415_) == 70,
                    "70 diamonds (more than one stack) expected, got " + QuestTestSupport.count(p, Items.f_42415_));
        });
    }

    /**
     * Covers two NBT shapes: a book storing an enchantment, and a sword with an enchantment and a
     * custom name. Each one must survive a save and reload of the reward before it is granted,
     * with its tag intact.
     */
    @GameTest(template = TEMPLATE)
    public static void itemRewardKeepsItsNbt(@NotNull GameTestHelper h) {
        QuestTestSupport.run(h, (helper, p) -> {
            ItemStack book = new ItemStack(Items.f_42690_);
            EnchantedBookItem.m_41153_(book, new EnchantmentInstance(Enchantments.f_44977_, 5));
            ItemStack sword = new ItemStack(Items.f_42388_);
            sword.m_41663_(Enchantments.f_44977_, 3);
            sword.m_41714_(QuestTestSupport.text("Reward Blade"));

            for (ItemStack source : List.of(book, sword)) {
                // The reward is built from the source stack's item and tag, and the source stack
                // stays the expected value for the equality check below.
                QuestReward.ItemReward saved =
                        new QuestReward.ItemReward(source.m_41720_(), 1, source.m_41783_().m_6426_(), false);
                // Through the saved form, not the live object.
                QuestReward reloaded = QuestReward.deserializeNBT(saved.serializeWithMeta());
                helper.m_246336_(reloaded instanceof QuestReward.ItemReward, "item reward should reload as an item reward");
                // The inventory is emptied before each grant, so the search below cannot find
                // something left over from setup or from the previous pass of the loop.
                p.m_150109_().m_6211_();
                grant(p, reloaded);

                // Takes the first main-inventory stack holding the source's item, falling back to
                // ItemStack.f_41583_ so that the next check, rather than a null, reports a reward
                // that never arrived.
                ItemStack given = p.m_150109_().f_35974_.stream()
                        .filter(s -> s.m_150930_(source.m_41720_()))
                        .findFirst()
                        .orElse(ItemStack.f_41583_);
                helper.m_246336_(
                        !given.m_41619_(), "the " + source.m_41720_() + " reward should arrive");
                // The whole tag is compared, so an extra or missing key fails just as a changed
                // value does.
                helper.m_246336_(
                        source.m_41783_().equals(given.m_41783_()),
                        source.m_41720_() + " lost part of its NBT: expected "
                                + source.m_41783_()
                                + " got "
                                + given.m_41783_());
            }
        });
    }

    /**
     * The level field is read directly, so the check expects the player to start at level 0, and
     * granting 4 levels must then give exactly 4.
     */
    @GameTest(template = TEMPLATE)
    public static void xpRewardGivesLevels(@NotNull GameTestHelper h) {
        QuestTestSupport.run(h, (helper, p) -> {
            grant(p, new QuestReward.XPReward(4));
            helper.m_246336_(p.f_36078_ == 4, "expected level 4, got " + p.f_36078_);
        });
    }

    /**
     * Commands run as the player with a configurable permission level, and {@code {p}} / {@code {uuid}} in the
     * command are replaced per player.
     */
    @GameTest(template = TEMPLATE)
    public static void commandRewardRunsWithPlaceholders(@NotNull GameTestHelper h) {
        // Both command grants pass 4 as the permission level, so neither tag command should be
        // refused for lack of rights.
        QuestTestSupport.run(h, (helper, p) -> {
            grant(p, new QuestReward.CommandReward("tag @s add gametest_command_ran", 4));
            helper.m_246336_(p.m_19880_().contains("gametest_command_ran"), "the command should have tagged the player");

            // The {p} and {uuid} placeholders sit inside the tag name, so after substitution the
            // player should carry a tag that starts with gametest_ followed by its name.
            grant(
                    p,
                    new QuestReward.CommandReward(
                            "tag @s add gametest_{p}_{uuid}_tagged".replace("-", "_"), 4));
            // Only the name prefix is checked, so this assertion does not depend on the exact form
            // the id takes inside the tag.
            helper.m_246336_(
                    p.m_19880_().stream().anyMatch(t -> t.startsWith("gametest_" + p.m_7755_().getString())),
                    "{p} and {uuid} should be replaced with the player's name and id");
        });
    }

    /**
     * Negative case: after a gamemode command granted at permission level 0, the check expects the
     * player's game mode to be unchanged.
     */
    @GameTest(template = TEMPLATE)
    public static void commandRewardHonoursItsPermissionLevel(@NotNull GameTestHelper h) {
        QuestTestSupport.run(h, (helper, p) -> {
            // A level 0 command changing someone's game mode must be refused.
            grant(p, new QuestReward.CommandReward("gamemode creative @s", 0));
            helper.m_246336_(
                    !p.m_7500_(), "a permission level 0 command must not be able to change the game mode");
        });
    }

    /**
     * Rolls the spawn bonus chest loot table by id. Because the roll is random, the check only
     * asks for at least one non-empty stack, not specific items.
     */
    @GameTest(template = TEMPLATE)
    public static void lootTableRewardRollsTheTable(@NotNull GameTestHelper h) {
        QuestTestSupport.run(h, (helper, p) -> {
            grant(p, new QuestReward.LootTableReward(new ResourceLocation("chests/spawn_bonus_chest")));
            // Counts occupied slots in the main inventory list, not item units.
            int stacks = (int) p.m_150109_().f_35974_.stream().filter(s -> !s.m_41619_()).count();
            helper.m_246336_(stacks > 0, "the spawn bonus chest table should give at least one stack");
        });
    }

    @GameTest(template = TEMPLATE)
    public static void scriptEventRewardFiresAnEventWithItsData(@NotNull GameTestHelper h) {
        QuestTestSupport.run(h, (helper, p) -> {
            // An AtomicReference lets the anonymous listener record the event where the lambda can
            // read it. The assertions below therefore expect the event to be posted during grant
            // itself.
            AtomicReference<PhoenixQuestScriptRewardEvent> seen = new AtomicReference<>();
            Object listener = new Object() {
                @SubscribeEvent
                public void on(PhoenixQuestScriptRewardEvent e) {
                    seen.set(e);
                }
            };
            // Registration wraps only the grant, and unregistering in finally keeps the listener
            // from staying on the global bus after this test, even if grant throws.
            MinecraftForge.EVENT_BUS.register(listener);
            try {
                CompoundTag data = new CompoundTag();
                // The value 9 is checked on the received event below, showing that the reward's
                // tag travels with the event.
                data.m_128405_("power", 9);
                grant(p, new QuestReward.ScriptEventReward("gametest_event", data));
            } finally {
                MinecraftForge.EVENT_BUS.unregister(listener);
            }
            helper.m_246336_(seen.get() != null, "the script event should have been posted");
            helper.m_246336_(seen.get().getEventId().equals("gametest_event"), "wrong event id");
            helper.m_246336_(seen.get().getData().m_128451_("power") == 9,
                    "the event should carry the reward's data");
        });
    }

    /**
     * Drives a second quest through a COMPLETE action and then a RESET action, addressing it by
     * the string form of its id.
     */
    @GameTest(template = TEMPLATE)
    public static void questActionRewardCompletesAndResetsAnotherQuest(@NotNull GameTestHelper h) {
        QuestTestSupport.run(h, (helper, p) -> {
            QuestNode target = QuestTestSupport.unlockedQuest(
                    p, "action_target", new CheckmarkTask(QuestTestSupport.id("target_task"), QuestTestSupport.text("t")));
            // The target is named by its id as a string, which is the form the reward constructor
            // takes.
            grant(p, new QuestReward.QuestActionReward(target.getId().toString(),
                    QuestReward.QuestActionReward.Action.COMPLETE));
            QuestTestSupport.assertState(helper, p, target, QuestState.COMPLETED, "the action should complete the target quest");

            grant(p, new QuestReward.QuestActionReward(target.getId().toString(),
                    QuestReward.QuestActionReward.Action.RESET));
            // After the reset, any state other than COMPLETED passes, so the test does not fix
            // which state a reopened quest lands in.
            helper.m_246336_(
                    QuestProgressTracker.getQuestState(p, target) != QuestState.COMPLETED,
                    "the reset action should reopen the target quest");
        });
    }

    /**
     * The quest carries a RESET action aimed at its own id. Claiming it must leave the quest
     * completed instead of reopening it.
     */
    @GameTest(template = TEMPLATE)
    public static void questActionRewardNeverActsOnItsOwnQuest(@NotNull GameTestHelper h) {
        QuestTestSupport.run(h, (helper, p) -> {
            CheckmarkTask check =
                    new CheckmarkTask(QuestTestSupport.id("self_task"), QuestTestSupport.text("t"));
            // The quest carries a reward that resets the quest itself.
            QuestNode self = QuestTestSupport.unlockedQuest(
                    p,
                    "action_self",
                    new QuestTask[] {check},
                    new QuestReward.QuestActionReward(QuestTestSupport.id("action_self").toString(),
                            QuestReward.QuestActionReward.Action.RESET));
            // Ticking the checkmark is what lets the quest complete, so that the claim below has
            // something to reset.
            CheckmarkTask.complete(p, check.getTaskId());
            QuestTestSupport.assertCompletes(helper, p, self, "the checkmark was done");

            // Claiming runs the self-targeting RESET reward, and the quest must still read
            // COMPLETED afterwards.
            QuestProgressTracker.grantRewards(p, self);
            QuestTestSupport.assertState(
                    helper,
                    p,
                    self,
                    QuestState.COMPLETED,
                    "a reset reward must not reopen the quest that granted it");
        });
    }

    @GameTest(template = TEMPLATE)
    public static void rewardTableRewardGrantsFromTheTable(@NotNull GameTestHelper h) {
        QuestTestSupport.run(h, (helper, p) -> {
            // Pick scales: 0 = everything, 1 = exactly one.
            RewardTable all = new RewardTable(
                    "gametest_all",
                    "All",
                    List.of(
                            new QuestReward.WeightedReward(new QuestReward.XPReward(2), 1),
                            new QuestReward.WeightedReward(new QuestReward.ItemReward(Items.f_42616_, 3, null, false), 1)),
                    0);
            // With pick 0 both entries are granted, so the check expects 2 levels and 3 of the
            // item together.
            all.grant(p);
            helper.m_246336_(
                    p.f_36078_ == 2 && QuestTestSupport.count(p, Items.f_42616_) == 3,
                    "a pick-all table should grant every entry");

            // Both entries give one of the same item, so the count shows how many entries fired
            // whichever one was chosen: 1 for a pick-1 table, 2 if both were granted.
            RewardTable one = new RewardTable(
                    "gametest_pick",
                    "Pick",
                    List.of(
                            new QuestReward.WeightedReward(new QuestReward.ItemReward(Items.f_42413_, 1, null, false), 1),
                            new QuestReward.WeightedReward(new QuestReward.ItemReward(Items.f_42413_, 1, null, false), 1)),
                    1);
            one.grant(p);
            helper.m_246336_(
                    QuestTestSupport.count(p, Items.f_42413_) == 1, "a pick-1 table should grant exactly one entry");

            // A table that does not exist is a no-op, not an exception.
            grant(p, new QuestReward.RewardTableReward("gametest_missing_table"));
        });
    }

    /**
     * The fluid amount is given in millibuckets. The check counts the bucket item named in the
     * failure message, so the fluid must arrive as inventory items.
     */
    @GameTest(template = TEMPLATE)
    public static void fluidRewardGivesBuckets(@NotNull GameTestHelper h) {
        QuestTestSupport.run(h, (helper, p) -> {
            // 2000 mB of water is two buckets.
            grant(p, new QuestReward.FluidReward(Fluids.f_76193_, 2000, null, false));
            helper.m_246336_(
                    QuestTestSupport.count(p, Items.f_42447_) == 2,
                    "2000 mB of water should arrive as 2 buckets, got " + QuestTestSupport.count(p, Items.f_42447_));
        });
    }

    /**
     * An addon or script registers its reward type and this is what reaches it.
     */
    @GameTest(template = TEMPLATE)
    public static void externalRewardCallsItsRegisteredHandler(@NotNull GameTestHelper h) {
        QuestTestSupport.run(h, (helper, p) -> {
            AtomicReference<CompoundTag> received = new AtomicReference<>();
            // The builder chain ends with register(), after which the id can be used by
            // ExternalReward. The handler only records the tag it receives.
            PhoenixRewardRegistry.register("gametest:external")
                    .label("GameTest")
                    .onGrant((player, rewardData) -> received.set(rewardData))
                    .register();

            CompoundTag data = new CompoundTag();
            data.m_128359_("note", "hello");
            // The reward names the same id string as the registration, which is how the grant
            // reaches the handler registered above.
            grant(p, new QuestReward.ExternalReward("gametest:external", data));

            // The check passes only if the handler received a tag and the note key in it reads
            // back as hello.
            helper.m_246336_(
                    received.get() != null && "hello".equals(received.get().m_128461_("note")),
                    "the registered handler should receive the reward's data");
        });
    }

    /**
     * Granting a screen reward to a test player must not throw.
     */
    @GameTest(template = TEMPLATE)
    public static void openScreenRewardDoesNotBreakAClaim(@NotNull GameTestHelper h) {
        // No assertion follows, so the test passes as long as grant returns normally.
        QuestTestSupport.run(h, (helper, p) -> {
            grant(p, new QuestReward.OpenScreenReward(QuestTestSupport.id("some_screen")));
        });
    }

    // ------------------------------------------------------------------------------------------------------
    // Choice boxes: entries, in every mode.
    // ------------------------------------------------------------------------------------------------------

    private static QuestReward.ChoiceBoxReward box(QuestReward.ChoiceBoxReward.Mode mode) {
        // Two one-item entries of different items, so the counts show which option paid out.
        // Option 0 is the first entry added and option 1 the second.
        List<QuestReward> entries = new ArrayList<>();
        entries.add(new QuestReward.ItemReward(Items.f_42416_, 1, null, false));
        entries.add(new QuestReward.ItemReward(Items.f_42417_, 1, null, false));
        return new QuestReward.ChoiceBoxReward(entries, mode);
    }

    /**
     * Builds a quest with one checkmark task and the given reward, ticks the checkmark and asserts
     * that the quest completes. Callers then claim the rewards themselves.
     */
    private static QuestNode completedQuestWith(GameTestHelper helper, ServerPlayer p, String id, QuestReward reward) {
        CheckmarkTask check = new CheckmarkTask(QuestTestSupport.id(id + "_task"), QuestTestSupport.text("t"));
        QuestNode q = QuestTestSupport.unlockedQuest(p, id, new QuestTask[] {check}, reward);
        CheckmarkTask.complete(p, check.getTaskId());
        QuestTestSupport.assertCompletes(helper, p, q, "the checkmark was done");
        return q;
    }

    @GameTest(template = TEMPLATE)
    public static void choiceBoxAllModeGrantsEveryOption(@NotNull GameTestHelper h) {
        QuestTestSupport.run(h, (helper, p) -> {
            QuestNode q = completedQuestWith(helper, p, "box_all", box(QuestReward.ChoiceBoxReward.Mode.ALL));
            // Claiming goes through the tracker rather than grant, so the box is handled as part
            // of a quest claim.
            QuestProgressTracker.grantRewards(p, q);
            helper.m_246336_(
                    QuestTestSupport.count(p, Items.f_42416_) == 1 && QuestTestSupport.count(p, Items.f_42417_) == 1,
                    "ALL mode should grant both options");
        });
    }

    @GameTest(template = TEMPLATE)
    public static void choiceBoxLootboxModeGrantsExactlyOneOption(@NotNull GameTestHelper h) {
        QuestTestSupport.run(h, (helper, p) -> {
            QuestNode q = completedQuestWith(helper, p, "box_loot", box(QuestReward.ChoiceBoxReward.Mode.LOOTBOX));
            QuestProgressTracker.grantRewards(p, q);
            // Summing both items accepts either random pick, but fails if neither option or both
            // options were granted.
            int total = QuestTestSupport.count(p, Items.f_42416_) + QuestTestSupport.count(p, Items.f_42417_);
            helper.m_246336_(total == 1, "LOOTBOX mode should grant exactly one random option");
        });
    }

    @GameTest(template = TEMPLATE)
    public static void choiceBoxMenuModeWaitsForThePlayersChoice(@NotNull GameTestHelper h) {
        QuestTestSupport.run(h, (helper, p) -> {
            QuestNode q = completedQuestWith(helper, p, "box_menu", box(QuestReward.ChoiceBoxReward.Mode.MENU));
            // In MENU mode the claim alone must leave both item counts at 0.
            QuestProgressTracker.grantRewards(p, q);
            helper.m_246336_(
                    QuestTestSupport.count(p, Items.f_42416_) + QuestTestSupport.count(p, Items.f_42417_) == 0,
                    "MENU mode must not grant anything until the player picks");

            // Picking is the thing that pays out, exactly once.
            QuestProgressTracker.resolveChoiceBox(p, q, 0, 1);
            // Per the failure message, the final argument of 1 picks the second entry, so only
            // that item's count may rise to 1.
            helper.m_246336_(
                    QuestTestSupport.count(p, Items.f_42417_) == 1
                            && QuestTestSupport.count(p, Items.f_42416_) == 0,
                    "picking option 1 should grant only the gold");
            // A second resolve, this time asking for option 0, must pay nothing, so the first
            // entry's count stays at 0.
            QuestProgressTracker.resolveChoiceBox(p, q, 0, 0);
            helper.m_246336_(
                    QuestTestSupport.count(p, Items.f_42416_) == 0, "a box can only be resolved once");
        });
    }

    // ------------------------------------------------------------------------------------------------------
    // Whole-suite guarantees.
    // ------------------------------------------------------------------------------------------------------

    @GameTest(template = TEMPLATE)
    public static void rewardsAreGrantedOnlyOncePerQuest(@NotNull GameTestHelper h) {
        QuestTestSupport.run(h, (helper, p) -> {
            QuestNode q = completedQuestWith(
                    helper, p, "once", new QuestReward.ItemReward(Items.f_42415_, 2, null, false));
            // Claims twice in a row. The first claim gives 2 and the second must add none, so the
            // expected total stays at 2.
            QuestProgressTracker.grantRewards(p, q);
            QuestProgressTracker.grantRewards(p, q);
            helper.m_246336_(
                    QuestTestSupport.count(p, Items.f_42415_) == 2,
                    "claiming twice must not duplicate rewards, got " + QuestTestSupport.count(p, Items.f_42415_));
        });
    }

    /**
     * One quest carries four rewards of different kinds, and a single claim must deliver every one
     * of them.
     */
    @GameTest(template = TEMPLATE)
    public static void everyRewardOfAQuestIsGrantedTogether(@NotNull GameTestHelper h) {
        QuestTestSupport.run(h, (helper, p) -> {
            CheckmarkTask check =
                    new CheckmarkTask(QuestTestSupport.id("multi_task"), QuestTestSupport.text("t"));
            // The lava reward is 1000 millibuckets, which the check further down expects to arrive
            // as exactly one bucket.
            QuestNode q = QuestTestSupport.unlockedQuest(
                    p,
                    "multi",
                    new QuestTask[] {check},
                    new QuestReward.XPReward(3),
                    new QuestReward.ItemReward(Items.f_42616_, 5, null, false),
                    new QuestReward.FluidReward(Fluids.f_76195_, 1000, null, false),
                    new QuestReward.CommandReward("tag @s add gametest_multi", 4));
            CheckmarkTask.complete(p, check.getTaskId());
            QuestTestSupport.assertCompletes(helper, p, q, "the checkmark was done");

            // One claim, then four separate checks, so a failure message names which reward did
            // not arrive.
            QuestProgressTracker.grantRewards(p, q);
            helper.m_246336_(p.f_36078_ == 3, "xp missing");
            helper.m_246336_(QuestTestSupport.count(p, Items.f_42616_) == 5, "emeralds missing");
            helper.m_246336_(QuestTestSupport.count(p, Items.f_42448_) == 1, "lava bucket missing");
            helper.m_246336_(p.m_19880_().contains("gametest_multi"), "command did not run");
        });
    }

    /**
     * Each reward type must come back as itself, with what was in it.
     */
    @GameTest(template = TEMPLATE)
    public static void everyRewardTypeSurvivesSerialisation(@NotNull GameTestHelper h) {
        QuestTestSupport.run(h, (helper, p) -> {
            CompoundTag externalData = new CompoundTag();
            externalData.m_128359_("note", "x");
            // One instance of each reward type, with choice boxes in two of their modes, each
            // carrying a distinct payload so the round trip has something to lose.
            List<QuestReward> all = List.of(
                    new QuestReward.ItemReward(Items.f_42415_, 3, null, false),
                    new QuestReward.XPReward(5),
                    new QuestReward.CommandReward("say hi", 2),
                    new QuestReward.LootTableReward(new ResourceLocation("chests/spawn_bonus_chest")),
                    new QuestReward.ScriptEventReward("evt", new CompoundTag()),
                    new QuestReward.RewardTableReward("some_table"),
                    new QuestReward.FluidReward(Fluids.f_76193_, 1500, null, false),
                    new QuestReward.QuestActionReward("phoenix_chronicles:some_quest",
                            QuestReward.QuestActionReward.Action.RESET),
                    new QuestReward.OpenScreenReward(QuestTestSupport.id("screen")),
                    new QuestReward.ExternalReward("gametest:external", externalData),
                    box(QuestReward.ChoiceBoxReward.Mode.MENU),
                    box(QuestReward.ChoiceBoxReward.Mode.LOOTBOX));

            for (QuestReward reward : all) {
                // Hidden parts are set before saving, so a metadata field dropped by
                // serializeWithMeta or deserializeNBT shows up as a mismatch after loading.
                reward.setHiddenParts(1);
                CompoundTag saved = reward.serializeWithMeta();
                // deserializeNBT must choose the right subclass from the saved tag alone; the
                // class comparison below checks that choice.
                QuestReward loaded = QuestReward.deserializeNBT(saved);
                String name = reward.getClass().getSimpleName();
                helper.m_246336_(loaded != null, name + " should load back from its own save");
                // An exact class comparison, so loading as any other reward class fails, even a
                // related one.
                helper.m_246336_(
                        loaded.getClass() == reward.getClass(),
                        name + " loaded as " + loaded.getClass());
                helper.m_246336_(loaded.getHiddenParts() == 1, name + " lost its hidden parts");
                // Saving what was loaded must give the same tag.
                helper.m_246336_(
                        loaded.serializeWithMeta().equals(saved),
                        name + " changed on the round trip: " + saved + " -> " + loaded.serializeWithMeta());
            }
        });
    }
}

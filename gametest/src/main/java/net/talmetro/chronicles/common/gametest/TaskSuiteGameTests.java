/*
 * Game tests that build a one-off unlocked quest around one or more task instances and check
 * whether the quest stays open or completes. Each test goes through QuestTestSupport.run, which
 * gives the body a GameTestHelper and a server player. The body then changes what the task
 * watches: it edits the player's inventory, equipment, level or stats, posts the matching Forge
 * event, calls a task's own tick or completion hook, or fires a QuestAPI event. Progress lives
 * with the player, so each check reads that player's state for the quest. The last test saves each
 * listed task type, loads it back through PhoenixTaskRegistry and compares the result.
 */
package net.talmetro.chronicles.common.gametest;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.stats.Stats;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;
import net.talmetro.chronicles.QuestAPI;
import net.talmetro.chronicles.capability.TaskProgressAccess;
import net.talmetro.chronicles.common.filter.FluidFilters;
import net.talmetro.chronicles.common.filter.ItemFilters;
import net.talmetro.chronicles.common.model.QuestNode;
import net.talmetro.chronicles.common.model.QuestState;
import net.talmetro.chronicles.common.model.QuestTask;
import net.talmetro.chronicles.common.registry.PhoenixTaskRegistry;
import net.talmetro.chronicles.common.tasks.AdvancementTask;
import net.talmetro.chronicles.common.tasks.ArchiveEntryTask;
import net.talmetro.chronicles.common.tasks.BiomeTask;
import net.talmetro.chronicles.common.tasks.BlockBreakTask;
import net.talmetro.chronicles.common.tasks.BlockInteractTask;
import net.talmetro.chronicles.common.tasks.CheckmarkTask;
import net.talmetro.chronicles.common.tasks.CraftItemTask;
import net.talmetro.chronicles.common.tasks.DimensionTask;
import net.talmetro.chronicles.common.tasks.EnchantmentTask;
import net.talmetro.chronicles.common.tasks.EnergyStorageTask;
import net.talmetro.chronicles.common.tasks.ExperienceTask;
import net.talmetro.chronicles.common.tasks.ExternalTriggerTask;
import net.talmetro.chronicles.common.tasks.FilterFluidTask;
import net.talmetro.chronicles.common.tasks.FilterItemTask;
import net.talmetro.chronicles.common.tasks.FluidRequirementTask;
import net.talmetro.chronicles.common.tasks.InfoTask;
import net.talmetro.chronicles.common.tasks.ItemRequirementTask;
import net.talmetro.chronicles.common.tasks.KillEntityTask;
import net.talmetro.chronicles.common.tasks.LocationOrTerminalTask;
import net.talmetro.chronicles.common.tasks.MultiblockFormedTask;
import net.talmetro.chronicles.common.tasks.RecipeTask;
import net.talmetro.chronicles.common.tasks.ScreenOpenedTask;
import net.talmetro.chronicles.common.tasks.StatTrackerTask;
import net.talmetro.chronicles.common.tasks.StructureTask;
import net.talmetro.chronicles.common.tasks.TagItemTask;
import net.talmetro.chronicles.common.tasks.TimerTask;
import net.talmetro.chronicles.common.tasks.ViewGuideTask;
import net.talmetro.chronicles.common.tasks.ViewMachineTask;
import net.talmetro.chronicles.common.tasks.ViewSceneTask;

import org.jetbrains.annotations.NotNull;

/**
 * Game tests for the task types: the item, fluid and filter tasks, the event-driven and
 * polled tasks, the task modifiers, per-player progress, and that every task type
 * survives serialisation.
 */
@GameTestHolder("phoenix_chronicles")
@PrefixGameTestTemplate(false)
public class TaskSuiteGameTests {

    /**
     * Because PrefixGameTestTemplate is false, Forge looks up this template name as written,
     * without the class name in front, so every test here shares the same structure. All tests use
     * this one name, so renaming the structure means changing only this constant.
     */
    private static final String TEMPLATE = "gametest_empty";

    // --- item tasks -------------------------------------------------------------------

    @GameTest(template = TEMPLATE)
    public static void itemTaskCountsTheInventory(@NotNull GameTestHelper helper) {
        // Required count is 3 and the task is not a consume task, so completion depends only on
        // how many matching items the player holds. The first stack gives 2 of 3, which must leave
        // the quest open. The second stack brings the total to 3, which meets the count.
        QuestTestSupport.run(helper, (test, player) -> {
            // The last constructor argument is false, so the items are only counted and never
            // taken from the player. Compare the consume variant in the next test, where the same
            // argument is true.
            QuestNode quest = QuestTestSupport.unlockedQuest(player, "item_task", new ItemRequirementTask(
                    QuestTestSupport.id("t"), QuestTestSupport.text("iron"), Items.f_42416_, 3, false));

            player.m_150109_().m_36054_(new ItemStack(Items.f_42416_, 2));
            QuestTestSupport.assertStaysOpen(test, player, quest, "2 of 3 iron must not complete the quest");

            player.m_150109_().m_36054_(new ItemStack(Items.f_42416_, 1));
            QuestTestSupport.assertCompletes(test, player, quest, "3 iron should complete the quest");
        });
    }

    /** A consume task only completes once the items are handed in. */
    @GameTest(template = TEMPLATE)
    public static void itemTaskWithConsumeCompletesOnHandIn(@NotNull GameTestHelper helper) {
        // This is a shop-style task with consume set and a count of 2. Holding 2 matching items is
        // not enough by itself. The quest only completes after submit takes the items, and the XP
        // reward attached to the quest must still be paid out afterwards.
        QuestTestSupport.run(helper, (test, player) -> {
            // The task is kept in a local, not created inline, because the test calls submit on
            // this instance later.
            ItemRequirementTask task = new ItemRequirementTask(
                    QuestTestSupport.id("t"), QuestTestSupport.text("iron"), Items.f_42416_, 2, true);
            // This overload takes an explicit task array plus a reward. The reward is an XPReward
            // of 1, and the final assertion compares the player's experience field against that 1.
            QuestNode quest = QuestTestSupport.unlockedQuest(player, "item_consume", new QuestTask[]{task},
                    new net.talmetro.chronicles.common.model.QuestReward.XPReward(1));

            player.m_150109_().m_36054_(new ItemStack(Items.f_42416_, 2));
            QuestTestSupport.assertStaysOpen(test, player, quest,
                    "a consume task is shop style: holding the items is not enough");

            // submit returns a boolean, and true means the hand-in went through. Right after, the
            // count check expects 0 left: both items are taken, not just the required amount out
            // of a larger stack.
            test.m_246336_(task.submit(player), "handing in 2 iron should succeed");
            test.m_246336_(QuestTestSupport.count(player, Items.f_42416_) == 0,
                    "the hand-in should take the iron, left " + QuestTestSupport.count(player, Items.f_42416_));
            QuestTestSupport.assertCompletes(test, player, quest, "the hand-in should complete the quest");

            // Rewards are granted by a direct call here, after the quest has completed. The
            // following check shows that completing through a hand-in does not stop the reward
            // from being applied.
            net.talmetro.chronicles.common.tracker.QuestProgressTracker.grantRewards(player, quest);
            test.m_246336_(player.f_36078_ == 1, "the reward should still be granted");
        });
    }

    /** The NBT filter distinguishes two stacks of the same item. */
    @GameTest(template = TEMPLATE)
    public static void itemTaskNbtFilterMatchesTheStacksTag(@NotNull GameTestHelper helper) {
        // The NBT filter is parsed from SNBT and sets the stored-enchantment list the stack must
        // carry. A plain stack of the same item has no such tag, so it must not match. The second
        // stack gets an enchantment of level 5 added through EnchantedBookItem, which produces the
        // tag the filter expects.
        QuestTestSupport.run(helper, (test, player) -> {
            ItemRequirementTask task = new ItemRequirementTask(
                    QuestTestSupport.id("t"), QuestTestSupport.text("book"), Items.f_42690_, 1, false);
            // The filter must be set before the quest is built and checked. The lvl value is
            // written as a short, 5s, because that is the type the enchantment helper writes into
            // the tag; a plain int 5 could fail to compare equal.
            task.setNbtFilter(net.minecraft.nbt.TagParser
                    .m_129359_("{StoredEnchantments:[{id:\"minecraft:sharpness\",lvl:5s}]}"));
            QuestNode quest = QuestTestSupport.unlockedQuest(player, "item_nbt", task);

            player.m_150109_().m_36054_(new ItemStack(Items.f_42690_));
            QuestTestSupport.assertStaysOpen(test, player, quest,
                    "a blank enchanted book must not match a Sharpness V filter");

            ItemStack book = new ItemStack(Items.f_42690_);
            net.minecraft.world.item.EnchantedBookItem.m_41153_(book,
                    new net.minecraft.world.item.enchantment.EnchantmentInstance(
                            net.minecraft.world.item.enchantment.Enchantments.f_44977_, 5));
            player.m_150109_().m_36054_(book);
            QuestTestSupport.assertCompletes(test, player, quest,
                    "Sharpness V book should match the NBT filter");
        });
    }

    @GameTest(template = TEMPLATE)
    public static void tagItemTaskCountsAnyItemInTheTag(@NotNull GameTestHelper helper) {
        // The tag task sums every held item that belongs to the item tag, across different items.
        // Two of one item plus one of another gives 3, meeting a count of 3. With only the first
        // stack the total is 2, so the quest stays open.
        QuestTestSupport.run(helper, (test, player) -> {
            QuestNode quest = QuestTestSupport.unlockedQuest(player, "tag_item", new TagItemTask(
                    QuestTestSupport.id("t"), QuestTestSupport.text("planks"),
                    ItemTags.f_13168_, 3));

            player.m_150109_().m_36054_(new ItemStack(Items.f_42647_, 2));
            QuestTestSupport.assertStaysOpen(test, player, quest, "2 planks is not enough");

            player.m_150109_().m_36054_(new ItemStack(Items.f_42700_, 1));
            QuestTestSupport.assertCompletes(test, player, quest, "planks of different woods should add up");
        });
    }

    @GameTest(template = TEMPLATE)
    public static void filterItemTaskAcceptsAnyOfTheFilters(@NotNull GameTestHelper helper) {
        // The filter is an any-of built from two exact-item filters, and matching stacks of both
        // items are added together toward a count of 2. One ingot of the first item gives 1 of 2.
        // Adding one of the second item gives 2 of 2, so the quest completes.
        QuestTestSupport.run(helper, (test, player) -> {
            QuestNode quest = QuestTestSupport.unlockedQuest(player, "filter_item", new FilterItemTask(
                    QuestTestSupport.id("t"), QuestTestSupport.text("ingots"),
                    ItemFilters.anyOf(ItemFilters.exact(Items.f_42416_), ItemFilters.exact(Items.f_42417_)),
                    2, false));

            player.m_150109_().m_36054_(new ItemStack(Items.f_42416_, 1));
            QuestTestSupport.assertStaysOpen(test, player, quest, "one matching ingot is not enough");

            player.m_150109_().m_36054_(new ItemStack(Items.f_42417_, 1));
            QuestTestSupport.assertCompletes(test, player, quest,
                    "iron plus gold should satisfy an any-of filter of count 2");
        });
    }

    // --- fluid tasks ------------------------------------------------------------------

    @GameTest(template = TEMPLATE)
    public static void fluidTaskCountsFluidContainers(@NotNull GameTestHelper helper) {
        // The fluid amount is 1000 and the task does not consume. The check runs once with nothing
        // held, then again after a filled bucket is given. The test message expects a full bucket
        // to count as 1000, which exactly meets the requirement.
        QuestTestSupport.run(helper, (test, player) -> {
            FluidRequirementTask task = new FluidRequirementTask(
                    QuestTestSupport.id("t"), QuestTestSupport.text("water"),
                    new ResourceLocation("water"), 1000, false);
            // The extra storage check is switched off before the quest is built. That leaves the
            // player's held containers as the only source the test controls, so the empty-handed
            // check cannot be satisfied from anywhere else.
            task.setCheckAe2Storage(false);
            QuestNode quest = QuestTestSupport.unlockedQuest(player, "fluid", task);

            QuestTestSupport.assertStaysOpen(test, player, quest, "no water yet");

            player.m_150109_().m_36054_(new ItemStack(Items.f_42447_));
            QuestTestSupport.assertCompletes(test, player, quest, "a water bucket holds 1000 mB");
        });
    }

    @GameTest(template = TEMPLATE)
    public static void filterFluidTaskCountsFluidContainers(@NotNull GameTestHelper helper) {
        // The fluid filter is an any-of of two exact fluids with a count of 1000. A single bucket
        // of the second fluid is enough, which shows that the any-of matches on either listed
        // fluid and reads the amount from the container.
        QuestTestSupport.run(helper, (test, player) -> {
            FilterFluidTask task = new FilterFluidTask(
                    QuestTestSupport.id("t"), QuestTestSupport.text("liquids"),
                    FluidFilters.anyOf(FluidFilters.exact(new ResourceLocation("water")),
                            FluidFilters.exact(new ResourceLocation("lava"))),
                    1000, false);
            task.setCheckAe2Storage(false);
            QuestNode quest = QuestTestSupport.unlockedQuest(player, "filter_fluid", task);

            player.m_150109_().m_36054_(new ItemStack(Items.f_42448_));
            QuestTestSupport.assertCompletes(test, player, quest,
                    "a lava bucket satisfies a water-or-lava filter");
        });
    }

    // --- event-driven counted tasks ---------------------------------------------------

    @GameTest(template = TEMPLATE)
    public static void craftItemTaskListensForCraftingEvents(@NotNull GameTestHelper helper) {
        // Only the crafted result stack in the event decides a match. The SimpleContainer of size
        // 1 just fills the event's required matrix argument. A craft of a different item adds
        // nothing, then two crafts of the named item take the count from 0 to 2.
        QuestTestSupport.run(helper, (test, player) -> {
            QuestNode quest = QuestTestSupport.unlockedQuest(player, "craft", new CraftItemTask(
                    QuestTestSupport.id("t"), QuestTestSupport.text("pickaxes"),
                    new ResourceLocation("iron_pickaxe"), 2));

            // The event is posted straight onto the Forge bus, so the test does not depend on an
            // actual crafting table. Whatever the task registered as a listener sees it just as it
            // would see a real craft.
            MinecraftForge.EVENT_BUS.post(new PlayerEvent.ItemCraftedEvent(
                    player, new ItemStack(Items.f_42427_), new SimpleContainer(1)));
            QuestTestSupport.assertStaysOpen(test, player, quest, "crafting a different item must not count");

            MinecraftForge.EVENT_BUS.post(new PlayerEvent.ItemCraftedEvent(
                    player, new ItemStack(Items.f_42385_), new SimpleContainer(1)));
            QuestTestSupport.assertStaysOpen(test, player, quest, "1 of 2 crafts is not enough");

            MinecraftForge.EVENT_BUS.post(new PlayerEvent.ItemCraftedEvent(
                    player, new ItemStack(Items.f_42385_), new SimpleContainer(1)));
            QuestTestSupport.assertCompletes(test, player, quest, "2 crafts should complete the quest");
        });
    }

    @GameTest(template = TEMPLATE)
    public static void killEntityTaskListensForKills(@NotNull GameTestHelper helper) {
        // Each death event carries a freshly created pig and a damage source that names the player
        // as attacker. Two separate entities are used, so the count reaches 2 from two distinct
        // deaths rather than one entity posted twice.
        QuestTestSupport.run(helper, (test, player) -> {
            QuestNode quest = QuestTestSupport.unlockedQuest(player, "kill", new KillEntityTask(
                    QuestTestSupport.id("t"), QuestTestSupport.text("pig"), "minecraft:pig", 2, false));

            net.minecraft.server.level.ServerLevel level = test.m_177100_();
            // The same player-attack damage source is reused for both deaths. The task has to find
            // the killer through this source, since the player is not otherwise part of the event.
            net.minecraft.world.damagesource.DamageSource bySource =
                    player.m_269291_().m_269075_(player);
            // The entity is only created in the level, never spawned. The event needs an entity
            // instance but does not require it to be in the world.
            var pig = net.minecraft.world.entity.EntityType.f_20510_.m_20615_(level);
            MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(pig, bySource));
            QuestTestSupport.assertStaysOpen(test, player, quest, "1 of 2 kills is not enough");

            var second = net.minecraft.world.entity.EntityType.f_20510_.m_20615_(level);
            MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(second, bySource));
            QuestTestSupport.assertCompletes(test, player, quest, "2 pig kills should complete the quest");
        });
    }

    // The counterpart to killEntityTaskListensForKills: deaths that must NOT count. The
    // quest asks for one pig, so either of these completing it would be the bug.

    @GameTest(template = TEMPLATE)
    public static void killEntityTaskIgnoresOtherMobsAndOtherKillers(@NotNull GameTestHelper helper) {
        // Required count is 1, so any single death that wrongly counted would complete the quest.
        // Both wrong cases are posted before the one check, so a single assertion covers the wrong
        // mob and the missing killer.
        QuestTestSupport.run(helper, (test, player) -> {
            QuestNode quest = QuestTestSupport.unlockedQuest(player, "kill_other", new KillEntityTask(
                    QuestTestSupport.id("t"), QuestTestSupport.text("pig"), "minecraft:pig", 1, false));

            net.minecraft.server.level.ServerLevel level = test.m_177100_();

            // Killed by the player, but the wrong mob.
            var cow = net.minecraft.world.entity.EntityType.f_20557_.m_20615_(level);
            MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(cow, player.m_269291_().m_269075_(player)));

            // The right mob, but nobody killed it.
            var pig = net.minecraft.world.entity.EntityType.f_20510_.m_20615_(level);
            // This source is built without the player as the attacker. The pig matches the entity
            // type, so this case checks only that the task demands a player kill.
            MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(pig, player.m_269291_().m_269264_()));

            QuestTestSupport.assertStaysOpen(test, player, quest,
                    "a cow, or a pig killed by nobody, must not count");
        });
    }

    @GameTest(template = TEMPLATE)
    public static void blockBreakTaskListensForBreakEvents(@NotNull GameTestHelper helper) {
        // Both the wrong block and the right block are reported at the same position. The block
        // state carried in each event, not the world contents, decides the match: one dirt-state
        // break adds nothing, then two stone-state breaks reach the count of 2.
        QuestTestSupport.run(helper, (test, player) -> {
            QuestNode quest = QuestTestSupport.unlockedQuest(player, "break", new BlockBreakTask(
                    QuestTestSupport.id("t"), QuestTestSupport.text("stone"),
                    Blocks.f_50069_, 2));

            BlockPos pos = QuestTestSupport.testPos(test);
            net.minecraft.server.level.ServerLevel level = test.m_177100_();
            MinecraftForge.EVENT_BUS.post(
                    new BlockEvent.BreakEvent(level, pos, Blocks.f_50493_.m_49966_(), player));
            QuestTestSupport.assertStaysOpen(test, player, quest, "breaking dirt must not count");

            MinecraftForge.EVENT_BUS.post(
                    new BlockEvent.BreakEvent(level, pos, Blocks.f_50069_.m_49966_(), player));
            MinecraftForge.EVENT_BUS.post(
                    new BlockEvent.BreakEvent(level, pos, Blocks.f_50069_.m_49966_(), player));
            QuestTestSupport.assertCompletes(test, player, quest, "2 stone breaks should complete the quest");
        });
    }

    /** Placing a block is reported through BlockEvent.EntityPlaceEvent. */
    @GameTest(template = TEMPLATE)
    public static void blockInteractTaskHandlesPlacing(@NotNull GameTestHelper helper) {
        // The BlockSnapshot is taken after setBlock has put the target block at the position. The
        // snapshot records the placed block, and the task reads it from there. The placed-against
        // state passed to the event is a different block, so a match can only come from the
        // snapshot.
        QuestTestSupport.run(helper, (test, player) -> {
            QuestNode quest = QuestTestSupport.unlockedQuest(player, "place", new BlockInteractTask(
                    QuestTestSupport.id("t"), QuestTestSupport.text("place"),
                    Blocks.f_50094_, "PLACE", 1));

            BlockPos pos = QuestTestSupport.testPos(test);
            net.minecraft.server.level.ServerLevel level = test.m_177100_();
            // Flag value 3 is the usual setting that both updates neighbours and sends the change
            // to clients. The block must be in the world before the snapshot is created, or the
            // snapshot would hold whatever was there before.
            level.m_7731_(pos, Blocks.f_50094_.m_49966_(), 3);

            MinecraftForge.EVENT_BUS.post(new BlockEvent.EntityPlaceEvent(
                    net.minecraftforge.common.util.BlockSnapshot.create(level.m_46472_(), level, pos),
                    Blocks.f_50016_.m_49966_(), player));
            QuestTestSupport.assertCompletes(test, player, quest, "placing the furnace should complete the quest");
        });
    }

    @GameTest(template = TEMPLATE)
    public static void blockInteractTaskHandlesRightClicking(@NotNull GameTestHelper helper) {
        // The event's BlockHitResult points at the block's centre, facing up, and is not marked as
        // inside the block. The task's "RIGHT_CLICK" mode must match this event and the block at
        // the position, and one click meets a count of 1.
        QuestTestSupport.run(helper, (test, player) -> {
            QuestNode quest = QuestTestSupport.unlockedQuest(player, "rclick", new BlockInteractTask(
                    QuestTestSupport.id("t"), QuestTestSupport.text("click"),
                    Blocks.f_50164_, "RIGHT_CLICK", 1));

            BlockPos pos = QuestTestSupport.testPos(test);
            test.m_177100_().m_7731_(pos, Blocks.f_50164_.m_49966_(), 3);
            // Moves the player to one block above the clicked block's centre, so the player stands
            // beside the position the interaction event reports.
            player.m_146884_(net.minecraft.world.phys.Vec3.m_82512_(pos).m_82520_(0.0D, 1.0D, 0.0D));

            MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(player,
                    net.minecraft.world.InteractionHand.MAIN_HAND, pos,
                    new net.minecraft.world.phys.BlockHitResult(
                            net.minecraft.world.phys.Vec3.m_82512_(pos),
                            net.minecraft.core.Direction.UP, pos, false)));
            QuestTestSupport.assertCompletes(test, player, quest, "right-clicking the lever should complete the quest");
        });
    }

    // --- advancements, dimensions, biomes, structures ---------------------------------

    @GameTest(template = TEMPLATE)
    public static void advancementTaskListensForAdvancements(@NotNull GameTestHelper helper) {
        // The advancement is looked up from the server's advancement manager, and the test asserts
        // it exists first. This way a missing vanilla entry fails with a clear message instead of
        // posting an event with a null advancement. The earn event is then posted directly,
        // without granting any criteria.
        QuestTestSupport.run(helper, (test, player) -> {
            ResourceLocation rootId = new ResourceLocation("story/root");
            var holder = test.m_177100_().m_7654_().m_129889_().m_136041_(rootId);
            test.m_246336_(holder != null, "vanilla advancement story/root should exist");

            QuestNode quest = QuestTestSupport.unlockedQuest(player, "advancement",
                    new AdvancementTask(QuestTestSupport.id("t"), QuestTestSupport.text("root"), rootId));

            QuestTestSupport.assertStaysOpen(test, player, quest, "not earned yet");

            MinecraftForge.EVENT_BUS.post(
                    new net.minecraftforge.event.entity.player.AdvancementEvent.AdvancementEarnEvent(player, holder));
            QuestTestSupport.assertCompletes(test, player, quest, "earning the advancement should complete the quest");
        });
    }

    @GameTest(template = TEMPLATE)
    public static void dimensionTaskListensForDimensionChanges(@NotNull GameTestHelper helper) {
        QuestTestSupport.run(helper, (test, player) -> {
            // The task matches on the destination dimension. The first event leaves the target and
            // arrives elsewhere, which must not count even though the target dimension appears in
            // the event. The second arrives in the target and completes the quest.
            QuestNode quest = QuestTestSupport.unlockedQuest(player, "dimension", new DimensionTask(
                    QuestTestSupport.id("t"), QuestTestSupport.text("nether"),
                    "minecraft:the_nether"));

            MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(
                    player, Level.f_46429_, Level.f_46430_)); // Nether -> End
            QuestTestSupport.assertStaysOpen(test, player, quest, "arriving in the End must not count");

            MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(
                    player, Level.f_46428_, Level.f_46429_)); // Overworld -> Nether
            QuestTestSupport.assertCompletes(test, player, quest, "arriving in the Nether should complete the quest");
        });
    }

    // --- player state -----------------------------------------------------------------

    @GameTest(template = TEMPLATE)
    public static void experienceTaskReadsThePlayersLevel(@NotNull GameTestHelper helper) {
        // The helper call adds levels, so 2 and then 1 give level 3. The test expects level 2 to
        // stay below the required 3 and level 3 to meet it, so the task compares the player's
        // current level against the threshold.
        QuestTestSupport.run(helper, (test, player) -> {
            QuestNode quest = QuestTestSupport.unlockedQuest(player, "xp", new ExperienceTask(
                    QuestTestSupport.id("t"), QuestTestSupport.text("levels"), 3));

            player.m_6749_(2);
            QuestTestSupport.assertStaysOpen(test, player, quest, "level 2 is not enough");

            player.m_6749_(1);
            QuestTestSupport.assertCompletes(test, player, quest, "level 3 should complete the quest");
        });
    }

    @GameTest(template = TEMPLATE)
    public static void statTaskReadsTheStatistic(@NotNull GameTestHelper helper) {
        QuestTestSupport.run(helper, (test, player) -> {
            // The statistic is given as a bare custom-stat id. The stats counter is then set
            // straight to 5, and the test expects this to meet a target of 5. That shows the task
            // reads the player's recorded value rather than counting events it listens to.
            QuestNode quest = QuestTestSupport.unlockedQuest(player, "stat", new StatTrackerTask(
                    QuestTestSupport.id("t"), QuestTestSupport.text("jumps"),
                    new ResourceLocation("jump"), 5, false));

            QuestTestSupport.assertStaysOpen(test, player, quest, "no jumps yet");

            // The stat value is set to an absolute 5 through the player's stats, not incremented,
            // so one call is enough to reach the target.
            player.m_8951_().m_13023_(player,
                    Stats.f_12988_.m_12902_(Stats.f_12926_), 5);
            QuestTestSupport.assertCompletes(test, player, quest, "5 jumps should complete the quest");
        });
    }

    @GameTest(template = TEMPLATE)
    public static void enchantmentTaskReadsWornEnchantments(@NotNull GameTestHelper helper) {
        QuestTestSupport.run(helper, (test, player) -> {
            // Only the worn item in the head slot carries the enchantment. A level 2 enchantment
            // stays below the required 3. Replacing the helmet with a level 3 copy meets the
            // requirement, which shows the task compares enchantment levels with at least, not
            // just whether the enchantment is present.
            QuestNode quest = QuestTestSupport.unlockedQuest(player, "enchant", new EnchantmentTask(
                    QuestTestSupport.id("t"), QuestTestSupport.text("protection"),
                    new ResourceLocation("protection"), 3));

            ItemStack helmet = new ItemStack(Items.f_42468_);
            helmet.m_41663_(net.minecraft.world.item.enchantment.Enchantments.f_44965_, 2);
            player.m_8061_(net.minecraft.world.entity.EquipmentSlot.HEAD, helmet);
            QuestTestSupport.assertStaysOpen(test, player, quest, "Protection II is below the required level 3");

            ItemStack better = new ItemStack(Items.f_42468_);
            better.m_41663_(net.minecraft.world.item.enchantment.Enchantments.f_44965_, 3);
            player.m_8061_(net.minecraft.world.entity.EquipmentSlot.HEAD, better);
            QuestTestSupport.assertCompletes(test, player, quest, "Protection III should complete the quest");
        });
    }

    @GameTest(template = TEMPLATE)
    public static void biomeTaskPollsThePlayersBiome(@NotNull GameTestHelper helper) {
        // The player is moved into the test area first, so the biome read on the next lines is the
        // one the task will later see. Two tasks are built: one with the biome actually found
        // here, and one with an id that matches no biome. Each goes in its own quest, so one tick
        // each shows both the match and the miss.
        QuestTestSupport.run(helper, (test, player) -> {
            net.minecraft.server.level.ServerLevel level = test.m_177100_();
            player.m_146884_(net.minecraft.world.phys.Vec3.m_82512_(QuestTestSupport.testPos(test)));

            // Reads the biome holder at the player's block position and turns its registry key
            // into a string id. orElseThrow fails the test right away if the biome has no key.
            String here = level.m_204166_(player.m_20183_()).m_203543_().orElseThrow().m_135782_().toString();
            BiomeTask right = new BiomeTask(QuestTestSupport.id("here"), QuestTestSupport.text("here"), here);
            BiomeTask wrong = new BiomeTask(QuestTestSupport.id("nowhere"), QuestTestSupport.text("nowhere"),
                    "minecraft:the_void_that_is_not_here");

            QuestNode quest = QuestTestSupport.unlockedQuest(player, "biome", new QuestTask[]{right});
            QuestNode other = QuestTestSupport.unlockedQuest(player, "biome_wrong", new QuestTask[]{wrong});

            // Biome tasks are polled, not event-driven, so onTick must run once on each task
            // before either quest is checked.
            right.onTick(player);
            wrong.onTick(player);

            QuestTestSupport.assertCompletes(test, player, quest, "standing in the biome should complete the quest");
            QuestTestSupport.assertStaysOpen(test, player, other, "a different biome must not complete");
        });
    }

    @GameTest(template = TEMPLATE)
    public static void structureTaskStaysOpenOutsideStructures(@NotNull GameTestHelper helper) {
        QuestTestSupport.run(helper, (test, player) -> {
            // The test structure is an empty area, so no structure can contain the player. One
            // tick must leave the quest open, which shows the task does not complete without a
            // real match.
            player.m_146884_(net.minecraft.world.phys.Vec3.m_82512_(QuestTestSupport.testPos(test)));

            StructureTask task = new StructureTask(QuestTestSupport.id("t"), QuestTestSupport.text("village"),
                    "minecraft:village_plains");
            QuestNode quest = QuestTestSupport.unlockedQuest(player, "structure", task);

            task.onTick(player);
            QuestTestSupport.assertStaysOpen(test, player, quest, "an empty test arena is not inside a village");
        });
    }

    // --- client-initiated tasks and modifiers -----------------------------------------

    @GameTest(template = TEMPLATE)
    public static void timerTaskCompletesOnceTheDurationHasPassed(@NotNull GameTestHelper helper) {
        // The duration is 2, which the message treats as seconds. The first tick stores a start
        // time in the player's task progress. Rewriting start_time to 5000 ms in the past and
        // ticking again makes the elapsed time 5 seconds, past the 2 second duration.
        QuestTestSupport.run(helper, (test, player) -> {
            TimerTask task = new TimerTask(QuestTestSupport.id("t"), QuestTestSupport.text("wait"), 2);
            QuestNode quest = QuestTestSupport.unlockedQuest(player, "timer", task);

            task.onTick(player); // starts the timer
            QuestTestSupport.assertStaysOpen(test, player, quest, "the timer has only just started");

            // TaskProgressAccess.with edits this player's stored progress for the task id in
            // place. Overwriting start_time this way saves the test from waiting in real time. The
            // key must match the one the timer writes on its first tick.
            TaskProgressAccess.with(player, task.getTaskId(),
                    nbt -> nbt.m_128356_("start_time", System.currentTimeMillis() - 5000L));
            task.onTick(player);
            QuestTestSupport.assertCompletes(test, player, quest, "5 seconds have passed on a 2 second timer");
        });
    }

    @GameTest(template = TEMPLATE)
    public static void checkmarkInfoScreenAndTerminalTasksCompleteOnTheirAction(@NotNull GameTestHelper helper) {
        // Three of the tasks are completed through their static hooks by task id. The fourth, a
        // terminal task, is left open, so the quest must not complete. A mismatched terminal id
        // changes nothing. Only the configured id finishes the last task, after which all four are
        // done.
        QuestTestSupport.run(helper, (test, player) -> {
            CheckmarkTask check = new CheckmarkTask(QuestTestSupport.id("check"), QuestTestSupport.text("check"));
            InfoTask info = new InfoTask(QuestTestSupport.id("info"), QuestTestSupport.text("info"), "read this");
            ScreenOpenedTask screen = new ScreenOpenedTask(
                    QuestTestSupport.id("screen"), QuestTestSupport.text("screen"));
            ResourceLocation terminalId = QuestTestSupport.id("terminal_a");
            // The final false argument sets the task's mode flag, and the serialisation test
            // builds one with true. Here the task is completed only through
            // checkTerminalInteraction with the matching id.
            LocationOrTerminalTask terminal = new LocationOrTerminalTask(
                    QuestTestSupport.id("terminal"), QuestTestSupport.text("terminal"), terminalId, false);

            QuestNode quest = QuestTestSupport.unlockedQuest(player, "click_tasks",
                    new QuestTask[]{check, info, screen, terminal});

            CheckmarkTask.complete(player, check.getTaskId());
            InfoTask.acknowledge(player, info.getTaskId());
            ScreenOpenedTask.complete(player, screen.getTaskId());
            QuestTestSupport.assertStaysOpen(test, player, quest, "the terminal task is still open");

            terminal.checkTerminalInteraction(player, QuestTestSupport.id("some_other_terminal"));
            QuestTestSupport.assertStaysOpen(test, player, quest, "a different terminal must not count");

            terminal.checkTerminalInteraction(player, terminalId);
            QuestTestSupport.assertCompletes(test, player, quest, "all four tasks done should complete the quest");
        });
    }

    @GameTest(template = TEMPLATE)
    public static void clientDrivenViewTasksCompleteWhenMarked(@NotNull GameTestHelper helper) {
        // The view tasks are completed by markCompletedClient on the server, after the client
        // reports the view. The 0f arguments are the thresholds the constructors take, and the
        // serialisation test uses 4.0f instead. Three of the four marked leaves the quest open;
        // marking the archive entry completes it.
        QuestTestSupport.run(helper, (test, player) -> {
            ViewMachineTask machine = new ViewMachineTask(
                    QuestTestSupport.id("machine"), QuestTestSupport.text("machine"), "gtceu:x", 0f);
            ViewSceneTask scene = new ViewSceneTask(
                    QuestTestSupport.id("scene"), QuestTestSupport.text("scene"), "scene_a", 0f);
            ViewGuideTask guide = new ViewGuideTask(
                    QuestTestSupport.id("guide"), QuestTestSupport.text("guide"), "guide_a");
            ArchiveEntryTask entry = new ArchiveEntryTask(
                    QuestTestSupport.id("entry"), QuestTestSupport.text("entry"), "phoenix_archive:log_001");

            QuestNode quest = QuestTestSupport.unlockedQuest(player, "view_tasks",
                    new QuestTask[]{machine, scene, guide, entry});

            // The server only records the completion; the view happened on the client.
            machine.markCompletedClient(player);
            scene.markCompletedClient(player);
            guide.markCompletedClient(player);
            QuestTestSupport.assertStaysOpen(test, player, quest, "the archive entry is still unviewed");

            entry.markCompletedClient(player);
            QuestTestSupport.assertCompletes(test, player, quest, "all four views done should complete the quest");
        });
    }

    @GameTest(template = TEMPLATE)
    public static void externalTriggerTaskCountsFiredEvents(@NotNull GameTestHelper helper) {
        // The trigger key must match exactly, so the call with the other key adds nothing. A null
        // payload is accepted, and a matching event with an empty CompoundTag counts the same, so
        // two matching calls reach the count of 2 whatever the payload.
        QuestTestSupport.run(helper, (test, player) -> {
            QuestNode quest = QuestTestSupport.unlockedQuest(player, "external", new ExternalTriggerTask(
                    QuestTestSupport.id("t"), QuestTestSupport.text("trigger"), "gametest:thing", 2));

            QuestAPI.fireExternalEvent(player, "gametest:other", null); // wrong key
            QuestAPI.fireExternalEvent(player, "gametest:thing", null);
            QuestTestSupport.assertState(test, player, quest, QuestState.UNLOCKED,
                    "one matching event of two is not enough");

            QuestAPI.fireExternalEvent(player, "gametest:thing", new CompoundTag());
            QuestTestSupport.assertState(test, player, quest, QuestState.COMPLETED,
                    "two matching events should complete the quest");
        });
    }

    // --- GT task types ----------------------------------------------------------------

    @GameTest(template = TEMPLATE)
    public static void recipeTaskCountsFinishedRecipes(@NotNull GameTestHelper helper) {
        // Both tasks watch the same machine type. A null recipe id means any recipe of that type
        // counts, while a named id counts only that recipe. After running the /b recipe: any is at
        // 1 of 2, named at 0 of 1. After running /a: any is at 2 of 2, named at 1 of 1, so both
        // complete.
        QuestTestSupport.run(helper, (test, player) -> {
            ResourceLocation macerator = new ResourceLocation("gtceu", "macerator");
            QuestNode anyRecipe = QuestTestSupport.unlockedQuest(player, "recipe_any", new RecipeTask(
                    QuestTestSupport.id("any"), QuestTestSupport.text("any"), macerator, null, 2));
            QuestNode oneRecipe = QuestTestSupport.unlockedQuest(player, "recipe_one", new RecipeTask(
                    QuestTestSupport.id("one"), QuestTestSupport.text("one"), macerator,
                    new ResourceLocation("gtceu:macerator/a"), 1));

            // The final argument is passed as 1, and each call is expected to move the any-recipe
            // count by one run.
            QuestAPI.fireRecipeCompleted(player, macerator, new ResourceLocation("gtceu:macerator/b"), 1);
            QuestTestSupport.assertState(test, player, anyRecipe, QuestState.UNLOCKED, "1 of 2 runs");
            QuestTestSupport.assertState(test, player, oneRecipe, QuestState.UNLOCKED,
                    "the specific recipe has not run");

            QuestAPI.fireRecipeCompleted(player, macerator, new ResourceLocation("gtceu:macerator/a"), 1);
            QuestTestSupport.assertState(test, player, anyRecipe, QuestState.COMPLETED,
                    "2 runs of the type complete the any-recipe task");
            QuestTestSupport.assertState(test, player, oneRecipe, QuestState.COMPLETED,
                    "the named recipe ran");
        });
    }

    @GameTest(template = TEMPLATE)
    public static void multiblockTaskMatchesTheControllerOrAny(@NotNull GameTestHelper helper) {
        // A null controller id makes the task accept any multiblock, with a count of 2. The named
        // task needs one of the given controller. A different controller forming moves only the
        // any task to 1 of 2. Forming the named controller then completes both quests.
        QuestTestSupport.run(helper, (test, player) -> {
            ResourceLocation ebf = new ResourceLocation("gtceu", "electric_blast_furnace");
            QuestNode specific = QuestTestSupport.unlockedQuest(player, "mb_specific",
                    new MultiblockFormedTask(QuestTestSupport.id("s"), QuestTestSupport.text("s"), ebf, 1));
            QuestNode any = QuestTestSupport.unlockedQuest(player, "mb_any",
                    new MultiblockFormedTask(QuestTestSupport.id("a"), QuestTestSupport.text("a"), null, 2));

            QuestAPI.fireMultiblockFormed(player, new ResourceLocation("gtceu", "large_boiler"), 1);
            QuestTestSupport.assertState(test, player, specific, QuestState.UNLOCKED,
                    "a different controller must not match");
            QuestTestSupport.assertState(test, player, any, QuestState.UNLOCKED, "1 of 2 for the any-multiblock task");

            QuestAPI.fireMultiblockFormed(player, ebf, 1);
            QuestTestSupport.assertState(test, player, specific, QuestState.COMPLETED, "the named controller formed");
            QuestTestSupport.assertState(test, player, any, QuestState.COMPLETED, "2 multiblocks of any kind formed");
        });
    }

    // --- optional tasks and minimum task counts ---------------------------------------

    @GameTest(template = TEMPLATE)
    public static void optionalTasksDoNotBlockCompletion(@NotNull GameTestHelper helper) {
        // The optional flag is set before the quest is built. Completing only the required
        // checkmark must be enough, so the quest's completion check skips optional tasks and does
        // not need them done.
        QuestTestSupport.run(helper, (test, player) -> {
            CheckmarkTask required = new CheckmarkTask(QuestTestSupport.id("required"), QuestTestSupport.text("required"));
            CheckmarkTask optional = new CheckmarkTask(QuestTestSupport.id("optional"), QuestTestSupport.text("optional"));
            optional.setOptional(true);

            QuestNode quest = QuestTestSupport.unlockedQuest(player, "optional", new QuestTask[]{required, optional});

            QuestTestSupport.assertStaysOpen(test, player, quest, "the required task is not done");
            CheckmarkTask.complete(player, required.getTaskId());

            QuestTestSupport.assertCompletes(test, player, quest,
                    "an unfinished optional task must not block completion");
        });
    }

    @GameTest(template = TEMPLATE)
    public static void minimumTaskCountCompletesWithoutAllTasks(@NotNull GameTestHelper helper) {
        // setTaskMinCount is applied to the quest after it is built and unlocked. With three tasks
        // and a minimum of 2, one completed task leaves it open. Completing a second one, here the
        // third task rather than the next in order, is enough, so which tasks are done does not
        // matter.
        QuestTestSupport.run(helper, (test, player) -> {
            CheckmarkTask a = new CheckmarkTask(QuestTestSupport.id("a"), QuestTestSupport.text("a"));
            CheckmarkTask b = new CheckmarkTask(QuestTestSupport.id("b"), QuestTestSupport.text("b"));
            CheckmarkTask c = new CheckmarkTask(QuestTestSupport.id("c"), QuestTestSupport.text("c"));

            QuestNode quest = QuestTestSupport.unlockedQuest(player, "min_count", new QuestTask[]{a, b, c});
            quest.setTaskMinCount(2);

            CheckmarkTask.complete(player, a.getTaskId());
            QuestTestSupport.assertStaysOpen(test, player, quest, "1 of the required 2 tasks");

            CheckmarkTask.complete(player, c.getTaskId());
            QuestTestSupport.assertCompletes(test, player, quest, "2 of 3 tasks should satisfy a minimum of 2");
        });
    }

    // --- per-player isolation ---------------------------------------------------------

    @GameTest(template = TEMPLATE)
    public static void progressIsPerPlayer(@NotNull GameTestHelper helper) {
        // The lambda names the runner's player alice, and a second player is made with newPlayer.
        // Both are given the same quest in the unlocked state: alice through the helper and bob
        // through changeQuestState. Only alice's checkmark is completed, and bob's quest must stay
        // open, so completion is stored per player.
        QuestTestSupport.run(helper, (test, alice) -> {
            ServerPlayer bob = QuestTestSupport.newPlayer(test);
            CheckmarkTask task = new CheckmarkTask(QuestTestSupport.id("t"), QuestTestSupport.text("check"));
            QuestNode quest = QuestTestSupport.unlockedQuest(alice, "per_player", task);
            net.talmetro.chronicles.common.tracker.QuestProgressTracker.changeQuestState(bob,
                    quest, QuestState.UNLOCKED);

            CheckmarkTask.complete(alice, task.getTaskId());

            QuestTestSupport.assertCompletes(test, alice, quest, "alice completed her checkmark");
            QuestTestSupport.assertStaysOpen(test, bob, quest, "bob's progress must not follow alice's");
        });
    }

    // --- serialisation of every task type ---------------------------------------------

    /**
     * Every built-in task type must survive a save/load with its type, hidden parts and
     * data intact.
     */
    @GameTest(template = TEMPLATE)
    public static void everyTaskTypeSurvivesSerialisation(@NotNull GameTestHelper helper) {
        // Builtins are registered first because deserialize finds each task type through the
        // registry. The list holds one of each task type, plus a second multiblock task with a
        // null controller, so both the named and the any case are saved.
        QuestTestSupport.run(helper, (test, player) -> {
            PhoenixTaskRegistry.registerBuiltins();
            ResourceLocation machine = new ResourceLocation("gtceu", "electric_blast_furnace");

            List<QuestTask> tasks = new ArrayList<>();

            ItemRequirementTask item = new ItemRequirementTask(
                    QuestTestSupport.id("item_check"), QuestTestSupport.text("item"), Items.f_42416_, 3, true);
            // An SNBT display-name filter is added, so the item task's save also carries a nested
            // CompoundTag. The final check compares this filter directly after reload.
            item.setNbtFilter(net.minecraft.nbt.TagParser.m_129359_("{display:{Name:'\"x\"'}}"));
            tasks.add(item);
            tasks.add(new FluidRequirementTask(QuestTestSupport.id("fluid_check"),
                    QuestTestSupport.text("fluid"), new ResourceLocation("water"), 500, true));
            tasks.add(new TagItemTask(QuestTestSupport.id("tag_item"), QuestTestSupport.text("tag"),
                    ItemTags.f_13168_, 4));
            tasks.add(new FilterItemTask(QuestTestSupport.id("filter_item"), QuestTestSupport.text("fi"),
                    ItemFilters.anyOf(ItemFilters.exact(Items.f_42416_), ItemFilters.exact(Items.f_42417_)),
                    2, false));
            tasks.add(new FilterFluidTask(QuestTestSupport.id("filter_fluid"), QuestTestSupport.text("ff"),
                    FluidFilters.exact(new ResourceLocation("lava")), 250, false));
            tasks.add(new CraftItemTask(QuestTestSupport.id("craft_item"), QuestTestSupport.text("craft"),
                    new ResourceLocation("stick"), 2));
            tasks.add(new KillEntityTask(QuestTestSupport.id("kill_entity"), QuestTestSupport.text("kill"),
                    "minecraft:zombie", 3, false));
            tasks.add(new BlockBreakTask(QuestTestSupport.id("block_break"), QuestTestSupport.text("break"),
                    Blocks.f_50069_, 2));
            tasks.add(new BlockInteractTask(QuestTestSupport.id("block_interact"), QuestTestSupport.text("interact"),
                    Blocks.f_50164_, "RIGHT_CLICK", 2));
            tasks.add(new AdvancementTask(QuestTestSupport.id("advancement"), QuestTestSupport.text("adv"),
                    new ResourceLocation("story/root")));
            tasks.add(new DimensionTask(QuestTestSupport.id("dimension"), QuestTestSupport.text("dim"),
                    "minecraft:the_nether"));
            tasks.add(new BiomeTask(QuestTestSupport.id("biome"), QuestTestSupport.text("biome"),
                    "minecraft:plains"));
            tasks.add(new StructureTask(QuestTestSupport.id("structure"), QuestTestSupport.text("structure"),
                    "minecraft:village_plains"));
            tasks.add(new ExperienceTask(QuestTestSupport.id("experience"), QuestTestSupport.text("xp"), 7));
            tasks.add(new StatTrackerTask(QuestTestSupport.id("stat"), QuestTestSupport.text("stat"),
                    new ResourceLocation("jump"), 9, false));
            tasks.add(new EnchantmentTask(QuestTestSupport.id("enchantment"), QuestTestSupport.text("ench"),
                    new ResourceLocation("sharpness"), 4));
            tasks.add(new TimerTask(QuestTestSupport.id("timer"), QuestTestSupport.text("timer"), 30));
            tasks.add(new CheckmarkTask(QuestTestSupport.id("checkmark"), QuestTestSupport.text("check")));
            tasks.add(new InfoTask(QuestTestSupport.id("info"), QuestTestSupport.text("info"), "body text"));
            tasks.add(new ScreenOpenedTask(QuestTestSupport.id("screen_opened"), QuestTestSupport.text("screen")));
            tasks.add(new LocationOrTerminalTask(QuestTestSupport.id("location_terminal"),
                    QuestTestSupport.text("terminal"), QuestTestSupport.id("term"), true));
            tasks.add(new EnergyStorageTask(QuestTestSupport.id("energy_check"),
                    QuestTestSupport.text("energy"), 1000L, EnergyStorageTask.EnergyType.EU,
                    EnergyStorageTask.Source.HELD));
            tasks.add(new RecipeTask(QuestTestSupport.id("recipe"), QuestTestSupport.text("recipe"),
                    new ResourceLocation("gtceu:macerator"), new ResourceLocation("gtceu:macerator/x"), 3));
            tasks.add(new ExternalTriggerTask(QuestTestSupport.id("external_trigger"),
                    QuestTestSupport.text("ext"), "mod:thing", 2));
            tasks.add(new MultiblockFormedTask(QuestTestSupport.id("gt_multiblock"),
                    QuestTestSupport.text("mb"), machine, 2));
            tasks.add(new MultiblockFormedTask(QuestTestSupport.id("gt_multiblock_any"),
                    QuestTestSupport.text("mbany"), null, 1));

            tasks.add(new ViewMachineTask(QuestTestSupport.id("view_machine"),
                    QuestTestSupport.text("vm"), "gtceu:x", 4.0f));
            tasks.add(new ViewSceneTask(QuestTestSupport.id("view_scene"),
                    QuestTestSupport.text("vs"), "scene_a", 4.0f));
            tasks.add(new ViewGuideTask(QuestTestSupport.id("view_guide"),
                    QuestTestSupport.text("vg"), "guide_a"));
            tasks.add(new ArchiveEntryTask(QuestTestSupport.id("archive_entry"),
                    QuestTestSupport.text("ae"), "phoenix_archive:log_001"));

            // Each task first gets a known optional flag and a hidden-parts value of 1. The round
            // trip then has to keep that value, which is why the loaded copy's hidden parts are
            // checked for exactly 1.
            for (QuestTask task : tasks) {
                task.setOptional(false);
                task.setHiddenParts(1);

                // Saved with its meta data and the task id, then loaded back through the registry.
                CompoundTag saved = task.serializeWithMeta();
                // The task id is written under the task_id key after serializeWithMeta. The
                // registry reads it from there when loading, so leaving it out would break the
                // reload of every task.
                saved.m_128359_("task_id", task.getTaskId().toString());
                QuestTask loaded = PhoenixTaskRegistry.deserialize(saved);

                String name = task.getClass().getSimpleName();
                test.m_246336_(loaded != null, name + " should load back from its own save");
                // The class must match exactly, not just be a subclass. After that, serializeNBT
                // is compared as a whole between the original and the loaded copy, so any field
                // that is not written and read back shows up in the failure message as a
                // before-and-after pair.
                test.m_246336_(loaded.getClass() == task.getClass(),
                        name + " loaded as " + loaded.getClass());
                test.m_246336_(loaded.getHiddenParts() == 1, name + " lost its hidden parts");
                test.m_246336_(loaded.serializeNBT().equals(task.serializeNBT()),
                        name + " changed on the round trip: " + task.serializeNBT() + " -> " + loaded.serializeNBT());
            }

            // The NBT filter is a CompoundTag inside the data; check it survived explicitly.
            ItemRequirementTask reloaded = (ItemRequirementTask) PhoenixTaskRegistry.deserialize(withId(item));
            test.m_246336_(reloaded.getNbtFilter() != null
                            && reloaded.getNbtFilter().equals(item.getNbtFilter()),
                    "the item task's NBT filter should survive");
        });
    }

    /**
     * Builds the same tag the loop builds inline: the task's save with meta data, plus its id
     * under task_id, which is the form PhoenixTaskRegistry.deserialize reads.
     */
    private static CompoundTag withId(QuestTask task) {
        CompoundTag tag = task.serializeWithMeta();
        tag.m_128359_("task_id", task.getTaskId().toString());
        return tag;
    }
}

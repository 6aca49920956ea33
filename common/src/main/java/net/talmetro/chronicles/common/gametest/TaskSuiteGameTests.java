/*
 * Game tests that check how each quest task type moves a quest from unlocked to completed, plus a
 * few quest-wide rules. Each test passes a lambda to QuestTestSupport.run, which supplies the
 * helper and a player. The lambda builds a quest with fresh tasks through
 * QuestTestSupport.unlockedQuest and then drives progress in one of several ways: posting a
 * NeoForge event, calling a QuestAPI entry point, calling a task's onTick or static completion
 * method, or changing the player's inventory, levels, stats or equipment. It then asserts the
 * quest state. The last tests cover optional tasks, a minimum task count, progress kept per
 * player, and a save-and-load round trip of every task type through PhoenixTaskRegistry.
 */
package net.talmetro.chronicles.common.gametest;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.TagParser;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.stats.Stats;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.util.BlockSnapshot;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.player.AdvancementEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;
import net.talmetro.chronicles.QuestAPI;
import net.talmetro.chronicles.capability.TaskProgressAccess;
import net.talmetro.chronicles.common.filter.FluidFilters;
import net.talmetro.chronicles.common.filter.ItemFilters;
import net.talmetro.chronicles.common.model.QuestNode;
import net.talmetro.chronicles.common.model.QuestReward;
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
import net.talmetro.chronicles.common.tracker.QuestProgressTracker;

import org.jetbrains.annotations.NotNull;

/**
 * Every task type drives its own progress off game events.
 *
 * <p>Each test posts a NeoForge event onto the bus (or calls the task's own entry point) and then
 * checks the quest's {@link QuestState}.
 */
@GameTestHolder("phoenix_chronicles")
@PrefixGameTestTemplate(false)
public class TaskSuiteGameTests {

    private static final String TEMPLATE = "gametest_empty";

    /** An item task is satisfied by sweeping the inventory once enough items are present. */
    @GameTest(template = TEMPLATE)
    public static void itemTaskCountsTheInventory(@NotNull GameTestHelper helper) {
        // Every test follows the same shape: the lambda receives h, the test helper, and p, the
        // player. Each test gives its quest its own name, such as "item_task" here, so quests from
        // different tests do not share a name.
        QuestTestSupport.run(helper, (h, p) -> {
            // The task needs 3 iron ingots. The final false is the consume flag, so the task only
            // counts what the player holds and never takes it. The next test turns that flag on.
            QuestNode quest = QuestTestSupport.unlockedQuest(
                    p, "item_task", new ItemRequirementTask(QuestTestSupport.id("t"), QuestTestSupport.text("iron"), Items.IRON_INGOT, 3, false));

            // Adds two of the three ingots, one short of the target of 3, so the quest has to stay
            // open.
            p.getInventory().add(new ItemStack(Items.IRON_INGOT, 2));
            QuestTestSupport.assertStaysOpen(h, p, quest, "2 of 3 iron must not complete the quest");

            // One more ingot brings the total to 2 + 1 = 3, which meets the target exactly. This
            // shows that counts from separate stacks added at different times are summed.
            p.getInventory().add(new ItemStack(Items.IRON_INGOT, 1));
            QuestTestSupport.assertCompletes(h, p, quest, "3 iron should complete the quest");
        });
    }

    /**
     * The {@code consume} flag makes this a <b>hand-in</b> task: progress is made by explicitly
     * handing items over, after which they are removed from the inventory.
     */
    @GameTest(template = TEMPLATE)
    public static void itemTaskWithConsumeCompletesOnHandIn(@NotNull GameTestHelper helper) {
        QuestTestSupport.run(helper, (h, p) -> {
            // The final true is the consume flag that the method's doc comment describes. The task
            // needs 2 iron ingots, and the task is kept in a variable because submit is called on
            // it directly below.
            ItemRequirementTask task = new ItemRequirementTask(
                    QuestTestSupport.id("t"), QuestTestSupport.text("iron"), Items.IRON_INGOT, 2, true);
            // Uses the overload that takes a task array and a reward, so the XP reward can be
            // granted and checked at the end of this test.
            QuestNode quest = QuestTestSupport.unlockedQuest(p, "item_consume", new QuestTask[] {task}, new QuestReward.XPReward(1));

            p.getInventory().add(new ItemStack(Items.IRON_INGOT, 2));
            // Holding is not handing in.
            QuestTestSupport.assertStaysOpen(h, p, quest, "a consume task is shop style: holding the items is not enough");

            // The task's hand-in entry point. The test expects it to return true when the player
            // holds the full 2 ingots.
            h.assertTrue(task.submit(p), "handing in 2 iron should succeed");
            // Counting the player's iron after the hand-in confirms that exactly the 2 handed-in
            // ingots were taken. The count is computed a second time only to build the failure
            // message.
            h.assertTrue(
                    QuestTestSupport.count(p, Items.IRON_INGOT) == 0,
                    "the hand-in should take the iron, left " + QuestTestSupport.count(p, Items.IRON_INGOT));
            QuestTestSupport.assertCompletes(h, p, quest, "the hand-in should complete the quest");

            // The XP must land even though nothing is left in the inventory.
            QuestProgressTracker.grantRewards(p, quest);
            // The test expects the player to be at experience level 1 after grantRewards, which
            // matches the XPReward(1) attached to this quest.
            h.assertTrue(p.experienceLevel == 1, "the reward should still be granted");
        });
    }

    /** The NBT filter must match the item's data components, not just the item itself. */
    @GameTest(template = TEMPLATE)
    public static void itemTaskNbtFilterMatchesComponents(@NotNull GameTestHelper helper) {
        QuestTestSupport.run(helper, (h, p) -> {
            // Looks up the Sharpness enchantment as a registry holder from the level's registry
            // access. ItemStack.enchant takes a holder, and getOrThrow fails the test at once if
            // the entry is missing.
            Holder.Reference<Enchantment> sharpness = h.getLevel()
                    .registryAccess()
                    .lookupOrThrow(Registries.ENCHANTMENT)
                    .getOrThrow(Enchantments.SHARPNESS);

            ItemRequirementTask task = new ItemRequirementTask(
                    QuestTestSupport.id("t"), QuestTestSupport.text("book"), Items.ENCHANTED_BOOK, 1, false);
            // The filter is parsed from SNBT and names one stored enchantment, Sharpness at level
            // 5, under the item's components. The item and the count of 1 alone are not enough to
            // match.
            task.setNbtFilter(TagParser.parseTag(
                    "{components:{\"minecraft:stored_enchantments\":{levels:{\"minecraft:sharpness\":5}}}}"));
            QuestNode quest = QuestTestSupport.unlockedQuest(p, "item_nbt", task);

            // A plain book is the same item and has the same count, but none of the enchantment.
            p.getInventory().add(new ItemStack(Items.ENCHANTED_BOOK));
            QuestTestSupport.assertStaysOpen(h, p, quest, "a blank enchanted book must not match a Sharpness V filter");

            // A second book that does carry Sharpness 5. Together with the blank book it makes two
            // books in the inventory, but only this one satisfies the filter and the required
            // count of 1.
            ItemStack book = new ItemStack(Items.ENCHANTED_BOOK);
            book.enchant(sharpness, 5);
            p.getInventory().add(book);
            QuestTestSupport.assertCompletes(h, p, quest, "Sharpness V book should match the component filter");
        });
    }

    /**
     * The tag task counts any item in ItemTags.PLANKS toward a target of 3, whatever the wood
     * type.
     */
    @GameTest(template = TEMPLATE)
    public static void tagItemTaskCountsAnyItemInTheTag(@NotNull GameTestHelper helper) {
        QuestTestSupport.run(helper, (h, p) -> {
            QuestNode quest = QuestTestSupport.unlockedQuest(
                    p, "tag_item", new TagItemTask(QuestTestSupport.id("t"), QuestTestSupport.text("planks"), ItemTags.PLANKS, 3));

            // Two oak planks is one short of the target of 3.
            p.getInventory().add(new ItemStack(Items.OAK_PLANKS, 2));
            QuestTestSupport.assertStaysOpen(h, p, quest, "2 planks is not enough");

            // One spruce plank raises the total to 2 + 1 = 3. The stacks are of different items,
            // so the test expects the task to sum across every item in the tag.
            p.getInventory().add(new ItemStack(Items.SPRUCE_PLANKS, 1));
            QuestTestSupport.assertCompletes(h, p, quest, "planks of different woods should add up");
        });
    }

    /**
     * The filter task takes an any-of filter built from two exact item filters and needs 2
     * matching items. The final false is passed just as in the plain item task.
     */
    @GameTest(template = TEMPLATE)
    public static void filterItemTaskAcceptsAnyOfTheFilters(@NotNull GameTestHelper helper) {
        QuestTestSupport.run(helper, (h, p) -> {
            QuestNode quest = QuestTestSupport.unlockedQuest(
                    p,
                    "filter_item",
                    new FilterItemTask(
                            QuestTestSupport.id("t"),
                            QuestTestSupport.text("ingots"),
                            ItemFilters.anyOf(
                                    ItemFilters.exact(Items.IRON_INGOT), ItemFilters.exact(Items.GOLD_INGOT)),
                            2,
                            false));

            // One iron ingot matches the first branch of the filter but only reaches 1 of 2.
            p.getInventory().add(new ItemStack(Items.IRON_INGOT, 1));
            QuestTestSupport.assertStaysOpen(h, p, quest, "one matching ingot is not enough");

            // A gold ingot matches the second branch, which makes 1 + 1 = 2. This shows that items
            // matching different branches of one any-of filter add up to a single total.
            p.getInventory().add(new ItemStack(Items.GOLD_INGOT, 1));
            QuestTestSupport.assertCompletes(h, p, quest, "iron plus gold should satisfy an any-of filter of count 2");
        });
    }

    /**
     * A water bucket holds 1000 mB.
     *
     * <p>{@code checkAe2Storage} is turned off so only the player's own containers are counted.
     */
    @GameTest(template = TEMPLATE)
    public static void fluidTaskCountsFluidContainers(@NotNull GameTestHelper helper) {
        QuestTestSupport.run(helper, (h, p) -> {
            // The task needs 1000 mB of minecraft:water, with the same final false flag as the
            // item tasks.
            FluidRequirementTask task = new FluidRequirementTask(
                    QuestTestSupport.id("t"), QuestTestSupport.text("water"),
                    ResourceLocation.withDefaultNamespace("water"), 1000, false);
            task.setCheckAe2Storage(false);
            QuestNode quest = QuestTestSupport.unlockedQuest(p, "fluid", task);

            // Checked before any bucket is added, so a quest that completes with nothing in the
            // inventory is caught.
            QuestTestSupport.assertStaysOpen(h, p, quest, "no water yet");

            p.getInventory().add(new ItemStack(Items.WATER_BUCKET));
            QuestTestSupport.assertCompletes(h, p, quest, "a water bucket holds 1000 mB");
        });
    }

    /**
     * The fluid filter form accepts water or lava, and needs 1000 mB in total.
     */
    @GameTest(template = TEMPLATE)
    public static void filterFluidTaskCountsFluidContainers(@NotNull GameTestHelper helper) {
        QuestTestSupport.run(helper, (h, p) -> {
            FilterFluidTask task = new FilterFluidTask(
                    QuestTestSupport.id("t"), QuestTestSupport.text("liquids"),
                    FluidFilters.anyOf(
                            FluidFilters.exact(ResourceLocation.withDefaultNamespace("water")),
                            FluidFilters.exact(ResourceLocation.withDefaultNamespace("lava"))),
                    1000, false);
            // Turned off here for the same reason as in the fluid test above, so only the player's
            // own containers are counted.
            task.setCheckAe2Storage(false);
            QuestNode quest = QuestTestSupport.unlockedQuest(p, "filter_fluid", task);

            // Only lava is added. One lava bucket matches the second branch of the filter and
            // reaches the 1000 mB target alone.
            p.getInventory().add(new ItemStack(Items.LAVA_BUCKET));
            QuestTestSupport.assertCompletes(h, p, quest, "a lava bucket satisfies a water-or-lava filter");
        });
    }

    /**
     * The craft task is identified by the item id minecraft:iron_pickaxe and needs 2 crafts.
     * Progress comes from ItemCraftedEvents posted on the NeoForge bus.
     */
    @GameTest(template = TEMPLATE)
    public static void craftItemTaskListensForCraftingEvents(@NotNull GameTestHelper helper) {
        QuestTestSupport.run(helper, (h, p) -> {
            QuestNode quest = QuestTestSupport.unlockedQuest(
                    p,
                    "craft",
                    new CraftItemTask(
                            QuestTestSupport.id("t"),
                            QuestTestSupport.text("pickaxes"),
                            ResourceLocation.withDefaultNamespace("iron_pickaxe"),
                            2));

            // The listener filters on the crafted item, so both directions need exercising.
            NeoForge.EVENT_BUS.post(
                    new PlayerEvent.ItemCraftedEvent(p, new ItemStack(Items.STONE_PICKAXE), new SimpleContainer(1)));
            // After the stone pickaxe event the count is still 0 of 2, since that craft is not an
            // iron pickaxe.
            QuestTestSupport.assertStaysOpen(h, p, quest, "crafting a different item must not count");

            NeoForge.EVENT_BUS.post(
                    new PlayerEvent.ItemCraftedEvent(p, new ItemStack(Items.IRON_PICKAXE), new SimpleContainer(1)));
            // This is the first matching craft, 1 of 2, so the quest must not be complete yet.
            QuestTestSupport.assertStaysOpen(h, p, quest, "1 of 2 crafts is not enough");

            NeoForge.EVENT_BUS.post(
                    new PlayerEvent.ItemCraftedEvent(p, new ItemStack(Items.IRON_PICKAXE), new SimpleContainer(1)));
            // The second iron pickaxe event brings the count to 2 of 2. Only two events matched,
            // so the earlier stone pickaxe event cannot have been counted.
            QuestTestSupport.assertCompletes(h, p, quest, "2 crafts should complete the quest");
        });
    }

    /**
     * The kill task targets entity id "minecraft:pig" and needs 2 kills. The final false is passed
     * as in the other count tasks.
     */
    @GameTest(template = TEMPLATE)
    public static void killEntityTaskListensForKills(@NotNull GameTestHelper helper) {
        QuestTestSupport.run(helper, (h, p) -> {
            QuestNode quest = QuestTestSupport.unlockedQuest(
                    p,
                    "kill",
                    new KillEntityTask(QuestTestSupport.id("t"), QuestTestSupport.text("pig"), "minecraft:pig", 2, false));

            // A killer must be set so the "killed by the player" check passes.
            DamageSource bySource = p.damageSources().playerAttack(p);

            // The pig is created but never added to the level. The death is reported only by
            // posting LivingDeathEvent, so no real combat or damage takes place.
            Pig pig = EntityType.PIG.create(h.getLevel());
            NeoForge.EVENT_BUS.post(new LivingDeathEvent(pig, bySource));
            // One pig death attributed to the player counts as 1 of 2.
            QuestTestSupport.assertStaysOpen(h, p, quest, "1 of 2 kills is not enough");

            // A second, separate pig entity with the same player-attack source reaches 2 of 2.
            NeoForge.EVENT_BUS.post(new LivingDeathEvent(EntityType.PIG.create(h.getLevel()), bySource));
            QuestTestSupport.assertCompletes(h, p, quest, "2 pig kills should complete the quest");
        });
    }

    /**
     * Checks both filters of the kill task at once: the wrong mob with the right killer, and the
     * right mob with no player behind the damage. The target is 1, so either event counting would
     * complete the quest.
     */
    @GameTest(template = TEMPLATE)
    public static void killEntityTaskIgnoresOtherMobsAndOtherKillers(@NotNull GameTestHelper helper) {
        QuestTestSupport.run(helper, (h, p) -> {
            QuestNode quest = QuestTestSupport.unlockedQuest(
                    p,
                    "kill_other",
                    new KillEntityTask(
                            QuestTestSupport.id("t"), QuestTestSupport.text("pig"), "minecraft:pig", 1, false));

            // A cow killed by the player. The entity type differs from "minecraft:pig", so this
            // must not count.
            NeoForge.EVENT_BUS.post(new LivingDeathEvent(
                    EntityType.COW.create(h.getLevel()),
                    p.damageSources().playerAttack(p)));
            // A pig killed by nothing at all must not count either.
            NeoForge.EVENT_BUS.post(
                    new LivingDeathEvent(EntityType.PIG.create(h.getLevel()), p.damageSources().generic()));

            // After both events the count must still be 0. With a target of 1, a single wrongly
            // counted event would already complete the quest.
            QuestTestSupport.assertStaysOpen(h, p, quest, "a cow, or a pig killed by nobody, must not count");
        });
    }

    /**
     * The break task targets Blocks.STONE and needs 2 breaks. The block actually at the position
     * is never changed; each event carries its own block state.
     */
    @GameTest(template = TEMPLATE)
    public static void blockBreakTaskListensForBreakEvents(@NotNull GameTestHelper helper) {
        QuestTestSupport.run(helper, (h, p) -> {
            QuestNode quest = QuestTestSupport.unlockedQuest(
                    p, "break", new BlockBreakTask(QuestTestSupport.id("t"), QuestTestSupport.text("stone"), Blocks.STONE, 2));

            BlockPos pos = QuestTestSupport.testPos(h);
            ServerLevel level = h.getLevel();

            // Reporting a dirt state at the test position checks that the task compares the broken
            // state's block and not just the position.
            NeoForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, pos, Blocks.DIRT.defaultBlockState(), p));
            QuestTestSupport.assertStaysOpen(h, p, quest, "breaking dirt must not count");

            // Two stone breaks are posted at the same position. They are expected to count as 2
            // separate breaks, so the task does not de-duplicate by position.
            NeoForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, pos, Blocks.STONE.defaultBlockState(), p));
            NeoForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, pos, Blocks.STONE.defaultBlockState(), p));
            QuestTestSupport.assertCompletes(h, p, quest, "2 stone breaks should complete the quest");
        });
    }

    /**
     * The interact task is set to the "PLACE" mode for a furnace, with a target of 1. The
     * "RIGHT_CLICK" mode is tested next.
     */
    @GameTest(template = TEMPLATE)
    public static void blockInteractTaskHandlesPlacing(@NotNull GameTestHelper helper) {
        QuestTestSupport.run(helper, (h, p) -> {
            QuestNode quest = QuestTestSupport.unlockedQuest(
                    p,
                    "place",
                    new BlockInteractTask(
                            QuestTestSupport.id("t"), QuestTestSupport.text("place"), Blocks.FURNACE, "PLACE", 1));

            BlockPos pos = QuestTestSupport.testPos(h);
            ServerLevel level = h.getLevel();
            // Block.UPDATE_ALL sends the change to clients and notifies neighbours, just as a
            // normal placement would.
            level.setBlock(pos, Blocks.FURNACE.defaultBlockState(), Block.UPDATE_ALL);

            // The furnace is set first so the snapshot captures the placed block.
            NeoForge.EVENT_BUS.post(new BlockEvent.EntityPlaceEvent(
                    BlockSnapshot.create(level.dimension(), level, pos), Blocks.AIR.defaultBlockState(), p));
            QuestTestSupport.assertCompletes(h, p, quest, "placing the furnace should complete the quest");
        });
    }

    @GameTest(template = TEMPLATE)
    public static void blockInteractTaskHandlesRightClicking(@NotNull GameTestHelper helper) {
        QuestTestSupport.run(helper, (h, p) -> {
            // The same task type in "RIGHT_CLICK" mode, targeting a lever with a target of 1.
            QuestNode quest = QuestTestSupport.unlockedQuest(
                    p,
                    "rclick",
                    new BlockInteractTask(
                            QuestTestSupport.id("t"), QuestTestSupport.text("click"), Blocks.LEVER, "RIGHT_CLICK", 1));

            BlockPos pos = QuestTestSupport.testPos(h);
            // Places a real lever so that the clicked position in the event holds the block the
            // task expects.
            h.getLevel().setBlock(pos, Blocks.LEVER.defaultBlockState(), Block.UPDATE_ALL);

            // Moves the player to one block above the lever's center, so the player is right next
            // to the block the event reports as clicked.
            p.setPos(Vec3.atCenterOf(pos).add(0, 1, 0));
            // The hit result points at the lever's center and its top face. The final false marks
            // the hit as not inside the block.
            NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(
                    p,
                    InteractionHand.MAIN_HAND,
                    pos,
                    new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false)));
            QuestTestSupport.assertCompletes(h, p, quest, "right-clicking the lever should complete the quest");
        });
    }

    /** Earning vanilla {@code story/root} is harmless and needs no modded content. */
    @GameTest(template = TEMPLATE)
    public static void advancementTaskListensForAdvancements(@NotNull GameTestHelper helper) {
        QuestTestSupport.run(helper, (h, p) -> {
            // Uses the vanilla story/root advancement, so the test depends only on data that ships
            // with the game.
            ResourceLocation rootId = ResourceLocation.withDefaultNamespace("story/root");
            AdvancementHolder holder =
                    h.getLevel().getServer().getAdvancements().get(rootId);
            // If the advancement is missing, assertTrue throws here, before the null holder can
            // reach the event below.
            h.assertTrue(holder != null, "vanilla advancement story/root should exist");

            QuestNode quest = QuestTestSupport.unlockedQuest(
                    p, "advancement", new AdvancementTask(QuestTestSupport.id("t"), QuestTestSupport.text("root"), rootId));
            QuestTestSupport.assertStaysOpen(h, p, quest, "not earned yet");

            // Posts the earn event directly rather than awarding the advancement through the
            // player's advancement data, so the task sees only the NeoForge event.
            NeoForge.EVENT_BUS.post(new AdvancementEvent.AdvancementEarnEvent(p, holder));
            QuestTestSupport.assertCompletes(h, p, quest, "earning the advancement should complete the quest");
        });
    }

    /**
     * The dimension task targets "minecraft:the_nether" and completes on a
     * PlayerChangedDimensionEvent whose destination matches.
     */
    @GameTest(template = TEMPLATE)
    public static void dimensionTaskListensForDimensionChanges(@NotNull GameTestHelper helper) {
        QuestTestSupport.run(helper, (h, p) -> {
            QuestNode quest = QuestTestSupport.unlockedQuest(
                    p, "dimension", new DimensionTask(QuestTestSupport.id("t"), QuestTestSupport.text("nether"), "minecraft:the_nether"));

            // This event leaves the Nether for the End. Its origin is the target dimension, so it
            // checks that the task matches on the destination and ignores the origin.
            NeoForge.EVENT_BUS.post(
                    new PlayerEvent.PlayerChangedDimensionEvent(p, Level.NETHER, Level.END));
            QuestTestSupport.assertStaysOpen(h, p, quest, "arriving in the End must not count");

            // This event goes from the Overworld to the Nether. The destination matches, so the
            // quest should complete.
            NeoForge.EVENT_BUS.post(
                    new PlayerEvent.PlayerChangedDimensionEvent(p, Level.OVERWORLD, Level.NETHER));
            QuestTestSupport.assertCompletes(h, p, quest, "arriving in the Nether should complete the quest");
        });
    }

    /**
     * Needs experience level 3. The task reads the player's current level rather than counting
     * levels gained through events.
     */
    @GameTest(template = TEMPLATE)
    public static void experienceTaskReadsThePlayersLevel(@NotNull GameTestHelper helper) {
        QuestTestSupport.run(helper, (h, p) -> {
            QuestNode quest = QuestTestSupport.unlockedQuest(
                    p, "xp", new ExperienceTask(QuestTestSupport.id("t"), QuestTestSupport.text("levels"), 3));

            // Raises the player to level 2, which is below the target of 3.
            p.giveExperienceLevels(2);
            QuestTestSupport.assertStaysOpen(h, p, quest, "level 2 is not enough");

            // Adds 1 more level, so 2 + 1 = 3 meets the target.
            p.giveExperienceLevels(1);
            QuestTestSupport.assertCompletes(h, p, quest, "level 3 should complete the quest");
        });
    }

    /**
     * The stat task reads the custom statistic minecraft:jump and needs a value of 5. The final
     * false is passed as written.
     */
    @GameTest(template = TEMPLATE)
    public static void statTaskReadsTheStatistic(@NotNull GameTestHelper helper) {
        QuestTestSupport.run(helper, (h, p) -> {
            QuestNode quest = QuestTestSupport.unlockedQuest(
                    p,
                    "stat",
                    new StatTrackerTask(
                            QuestTestSupport.id("t"),
                            QuestTestSupport.text("jumps"),
                            ResourceLocation.withDefaultNamespace("jump"),
                            5,
                            false));

            QuestTestSupport.assertStaysOpen(h, p, quest, "no jumps yet");

            // Raises the jump statistic by 5 in one call, which meets the target of 5 exactly.
            // Stats.CUSTOM.get(Stats.JUMP) is the vanilla stat that the task's "jump" id names.
            p.getStats().increment(p, Stats.CUSTOM.get(Stats.JUMP), 5);
            QuestTestSupport.assertCompletes(h, p, quest, "5 jumps should complete the quest");
        });
    }

    /** "enchanted at level 3": an item with <i>less</i> of the enchantment must not count. */
    @GameTest(template = TEMPLATE)
    public static void enchantmentTaskReadsWornEnchantments(@NotNull GameTestHelper helper) {
        QuestTestSupport.run(helper, (h, p) -> {
            // The enchantment task names minecraft:protection with a required level of 3. The test
            // puts the items on the player's head slot rather than in the inventory.
            QuestNode quest = QuestTestSupport.unlockedQuest(
                    p,
                    "enchant",
                    new EnchantmentTask(
                            QuestTestSupport.id("t"),
                            QuestTestSupport.text("protection"),
                            ResourceLocation.withDefaultNamespace("protection"),
                            3));

            // Looks up Protection from the enchantment registry, as in the Sharpness test, because
            // ItemStack.enchant needs a registry holder.
            Holder.Reference<Enchantment> protection = h.getLevel()
                    .registryAccess()
                    .lookupOrThrow(Registries.ENCHANTMENT)
                    .getOrThrow(Enchantments.PROTECTION);

            ItemStack helmet = new ItemStack(Items.IRON_HELMET);
            helmet.enchant(protection, 2);
            // Equips a Protection II helmet, one level below the required 3.
            p.setItemSlot(EquipmentSlot.HEAD, helmet);
            QuestTestSupport.assertStaysOpen(h, p, quest, "Protection II is below the required level 3");

            ItemStack better = new ItemStack(Items.IRON_HELMET);
            better.enchant(protection, 3);
            // Replaces the head slot with a Protection III helmet, so the check now sees level 3
            // and not the earlier level 2.
            p.setItemSlot(EquipmentSlot.HEAD, better);
            QuestTestSupport.assertCompletes(h, p, quest, "Protection III should complete the quest");
        });
    }

    /**
     * The biome task completes when its onTick finds the player in the named biome. Both a
     * matching and a non-matching task are ticked once.
     */
    @GameTest(template = TEMPLATE)
    public static void biomeTaskPollsThePlayersBiome(@NotNull GameTestHelper helper) {
        QuestTestSupport.run(helper, (h, p) -> {
            ServerLevel level = h.getLevel();
            // The player must be placed first, because the biome lookup below uses the player's
            // block position.
            p.setPos(Vec3.atCenterOf(QuestTestSupport.testPos(h)));
            // Builds the target biome id from the biome at the player's position, so the test
            // passes whatever biome the test world generates there. orElseThrow fails the test if
            // that biome has no registry key.
            String here = level.getBiome(p.blockPosition())
                    .unwrapKey()
                    .orElseThrow()
                    .location()
                    .toString();

            BiomeTask right = new BiomeTask(QuestTestSupport.id("here"), QuestTestSupport.text("here"), here);
            // The id given here is not expected to match any biome the test world generates, so
            // this task has to stay incomplete after its tick.
            BiomeTask wrong =
                    new BiomeTask(QuestTestSupport.id("nowhere"), QuestTestSupport.text("nowhere"), "minecraft:the_void_that_is_not_here");

            // The two tasks sit in separate quests, so each task's result can be checked without
            // one depending on the other.
            QuestNode quest = QuestTestSupport.unlockedQuest(p, "biome", new QuestTask[] {right});
            QuestNode other = QuestTestSupport.unlockedQuest(p, "biome_wrong", new QuestTask[] {wrong});

            // Ticks each task once, by hand. Both ticks run before any assertion.
            right.onTick(p);
            wrong.onTick(p);

            QuestTestSupport.assertCompletes(h, p, quest, "standing in the biome should complete the quest");
            QuestTestSupport.assertStaysOpen(h, p, other, "a different biome must not complete");
        });
    }

    @GameTest(template = TEMPLATE)
    public static void structureTaskStaysOpenOutsideStructures(@NotNull GameTestHelper helper) {
        QuestTestSupport.run(helper, (h, p) -> {
            p.setPos(Vec3.atCenterOf(QuestTestSupport.testPos(h)));
            // Targets a plains village. The player stands in the test arena, so the structure
            // check is expected to find nothing.
            StructureTask task =
                    new StructureTask(QuestTestSupport.id("t"), QuestTestSupport.text("village"), "minecraft:village_plains");
            QuestNode quest = QuestTestSupport.unlockedQuest(p, "structure", task);

            // A single tick is enough for the check. The quest must stay open, and the tick must
            // not throw.
            task.onTick(p);

            // The arena is flat and empty — not inside a village, so the structure query must
            // come back negative rather than complete the quest or throw.
            QuestTestSupport.assertStaysOpen(h, p, quest, "an empty test arena is not inside a village");
        });
    }

    @GameTest(template = TEMPLATE)
    public static void timerTaskCompletesOnceTheDurationHasPassed(@NotNull GameTestHelper helper) {
        QuestTestSupport.run(helper, (h, p) -> {
            // A timer task with a duration of 2, which the assertion message treats as 2 seconds.
            TimerTask task = new TimerTask(QuestTestSupport.id("t"), QuestTestSupport.text("wait"), 2);
            QuestNode quest = QuestTestSupport.unlockedQuest(p, "timer", task);

            // The first tick is where the task is expected to record its start time in the
            // player's stored progress. The line below overwrites that value.
            task.onTick(p);
            QuestTestSupport.assertStaysOpen(h, p, quest, "the timer has only just started");

            // Age the stored start time rather than sleeping — the task measures wall-clock time.
            TaskProgressAccess.with(p, task.getTaskId(), nbt -> nbt.putLong("start_time", System.currentTimeMillis() - 5000));
            task.onTick(p);
            QuestTestSupport.assertCompletes(h, p, quest, "5 seconds have passed on a 2 second timer");
        });
    }

    /** All four are one-shot on-click tasks, each completed by its own distinct action. */
    @GameTest(template = TEMPLATE)
    public static void checkmarkInfoScreenAndTerminalTasksCompleteOnTheirAction(@NotNull GameTestHelper helper) {
        QuestTestSupport.run(helper, (h, p) -> {
            // Four tasks that each complete on one explicit call: the checkmark through
            // CheckmarkTask.complete, the info task through InfoTask.acknowledge, the screen task
            // through ScreenOpenedTask.complete, and the terminal task through
            // checkTerminalInteraction.
            CheckmarkTask check = new CheckmarkTask(QuestTestSupport.id("check"), QuestTestSupport.text("check"));
            InfoTask info = new InfoTask(QuestTestSupport.id("info"), QuestTestSupport.text("info"), "read this");
            ScreenOpenedTask screen = new ScreenOpenedTask(QuestTestSupport.id("screen"), QuestTestSupport.text("screen"));
            ResourceLocation terminalId = QuestTestSupport.id("terminal_a");
            LocationOrTerminalTask terminal =
                    new LocationOrTerminalTask(QuestTestSupport.id("terminal"), QuestTestSupport.text("terminal"), terminalId, false);

            QuestNode quest = QuestTestSupport.unlockedQuest(p, "click_tasks", new QuestTask[] {check, info, screen, terminal});

            CheckmarkTask.complete(p, check.getTaskId());
            InfoTask.acknowledge(p, info.getTaskId());
            ScreenOpenedTask.complete(p, screen.getTaskId());
            // Three of the four tasks are done. The quest needs all of them, so it stays open
            // until the terminal task completes.
            QuestTestSupport.assertStaysOpen(h, p, quest, "the terminal task is still open");

            // Only the exact terminal the task names may complete it.
            terminal.checkTerminalInteraction(p, QuestTestSupport.id("some_other_terminal"));
            QuestTestSupport.assertStaysOpen(h, p, quest, "a different terminal must not count");

            // The call now passes the exact terminalId the task was built with. That finishes the
            // fourth task, and so the quest.
            terminal.checkTerminalInteraction(p, terminalId);
            QuestTestSupport.assertCompletes(h, p, quest, "all four tasks done should complete the quest");
        });
    }

    /** The client-driven view tasks complete once they are marked completed. */
    @GameTest(template = TEMPLATE)
    public static void clientDrivenViewTasksCompleteWhenMarked(@NotNull GameTestHelper helper) {
        QuestTestSupport.run(helper, (h, p) -> {
            // The machine and scene tasks take a final float of 0 here. The serialisation test
            // builds them with 4.0 instead.
            ViewMachineTask machine =
                    new ViewMachineTask(QuestTestSupport.id("machine"), QuestTestSupport.text("machine"), "gtceu:x", 0F);
            ViewSceneTask scene = new ViewSceneTask(QuestTestSupport.id("scene"), QuestTestSupport.text("scene"), "scene_a", 0F);
            ViewGuideTask guide = new ViewGuideTask(QuestTestSupport.id("guide"), QuestTestSupport.text("guide"), "guide_a");
            ArchiveEntryTask entry =
                    new ArchiveEntryTask(QuestTestSupport.id("entry"), QuestTestSupport.text("entry"), "phoenix_archive:log_001");

            QuestNode quest = QuestTestSupport.unlockedQuest(p, "view_tasks", new QuestTask[] {machine, scene, guide, entry});

            // Marks the first three view tasks complete through markCompletedClient, leaving the
            // archive entry task as the only one still open.
            machine.markCompletedClient(p);
            scene.markCompletedClient(p);
            guide.markCompletedClient(p);
            QuestTestSupport.assertStaysOpen(h, p, quest, "the archive entry is still unviewed");

            // Finishing the fourth view task completes all four, which the quest needs.
            entry.markCompletedClient(p);
            QuestTestSupport.assertCompletes(h, p, quest, "all four views done should complete the quest");
        });
    }

    @GameTest(template = TEMPLATE)
    public static void externalTriggerTaskCountsFiredEvents(@NotNull GameTestHelper helper) {
        QuestTestSupport.run(helper, (h, p) -> {
            // The external trigger task listens for events named "gametest:thing" and needs 2 of
            // them.
            QuestNode quest = QuestTestSupport.unlockedQuest(
                    p, "external", new ExternalTriggerTask(QuestTestSupport.id("t"), QuestTestSupport.text("trigger"), "gametest:thing", 2));

            // The first event has a different name and must not count. The second matches and
            // counts as 1 of 2.
            QuestAPI.fireExternalEvent(p, "gametest:other", null);
            QuestAPI.fireExternalEvent(p, "gametest:thing", null);
            // assertState is used here to check for UNLOCKED exactly, rather than just "not
            // completed".
            QuestTestSupport.assertState(h, p, quest, QuestState.UNLOCKED, "one matching event of two is not enough");

            // The third event carries an empty CompoundTag where the earlier ones passed null. It
            // still counts, which makes 2 of 2.
            QuestAPI.fireExternalEvent(p, "gametest:thing", new CompoundTag());
            QuestTestSupport.assertState(h, p, quest, QuestState.COMPLETED, "two matching events should complete the quest");
        });
    }

    @GameTest(template = TEMPLATE)
    public static void recipeTaskCountsFinishedRecipes(@NotNull GameTestHelper helper) {
        QuestTestSupport.run(helper, (h, p) -> {
            // The recipe type id shared by both recipe tasks below.
            ResourceLocation macerator = ResourceLocation.fromNamespaceAndPath("gtceu", "macerator");

            // The "run any recipe of this type" form.
            QuestNode anyRecipe = QuestTestSupport.unlockedQuest(
                    p, "recipe_any", new RecipeTask(QuestTestSupport.id("any"), QuestTestSupport.text("any"), macerator, null, 2));
            // This task needs the specific recipe gtceu:macerator/a to run once.
            QuestNode oneRecipe = QuestTestSupport.unlockedQuest(
                    p,
                    "recipe_one",
                    new RecipeTask(QuestTestSupport.id("one"), QuestTestSupport.text("one"), macerator, ResourceLocation.parse("gtceu:macerator/a"), 1));

            // Recipe b is of the right type but is not the named recipe. So the any-recipe task
            // reaches 1 of 2, and the specific task stays at 0 of 1.
            QuestAPI.fireRecipeCompleted(p, macerator, ResourceLocation.parse("gtceu:macerator/b"), 1);
            QuestTestSupport.assertState(h, p, anyRecipe, QuestState.UNLOCKED, "1 of 2 runs");
            QuestTestSupport.assertState(h, p, oneRecipe, QuestState.UNLOCKED, "the specific recipe has not run");

            // Recipe a counts for both tasks: the any-recipe task reaches 2 of 2, and the specific
            // task reaches 1 of 1.
            QuestAPI.fireRecipeCompleted(p, macerator, ResourceLocation.parse("gtceu:macerator/a"), 1);
            QuestTestSupport.assertState(h, p, anyRecipe, QuestState.COMPLETED, "2 runs of the type complete the any-recipe task");
            QuestTestSupport.assertState(h, p, oneRecipe, QuestState.COMPLETED, "the named recipe ran");
        });
    }

    /** {@code null} in a multiblock task means "any controller", so both forms must be exercised. */
    @GameTest(template = TEMPLATE)
    public static void multiblockTaskMatchesTheControllerOrAny(@NotNull GameTestHelper helper) {
        QuestTestSupport.run(helper, (h, p) -> {
            // The controller id that the specific multiblock task waits for.
            ResourceLocation ebf = ResourceLocation.fromNamespaceAndPath("gtceu", "electric_blast_furnace");

            QuestNode specific = QuestTestSupport.unlockedQuest(
                    p, "mb_specific", new MultiblockFormedTask(QuestTestSupport.id("s"), QuestTestSupport.text("s"), ebf, 1));
            // The any-controller task, built with a null controller id, needs 2 formations.
            QuestNode any = QuestTestSupport.unlockedQuest(
                    p, "mb_any", new MultiblockFormedTask(QuestTestSupport.id("a"), QuestTestSupport.text("a"), null, 2));

            // A large boiler forming does not match the specific task, which stays at 0 of 1, but
            // it counts for the any task, which reaches 1 of 2.
            QuestAPI.fireMultiblockFormed(p, ResourceLocation.fromNamespaceAndPath("gtceu", "large_boiler"), 1);
            QuestTestSupport.assertState(h, p, specific, QuestState.UNLOCKED, "a different controller must not match");
            QuestTestSupport.assertState(h, p, any, QuestState.UNLOCKED, "1 of 2 for the any-multiblock task");

            // The named controller forms, so the specific task reaches 1 of 1 and the any task
            // reaches 2 of 2. Both quests complete on the same event.
            QuestAPI.fireMultiblockFormed(p, ebf, 1);
            QuestTestSupport.assertState(h, p, specific, QuestState.COMPLETED, "the named controller formed");
            QuestTestSupport.assertState(h, p, any, QuestState.COMPLETED, "2 multiblocks of any kind formed");
        });
    }

    @GameTest(template = TEMPLATE)
    public static void optionalTasksDoNotBlockCompletion(@NotNull GameTestHelper helper) {
        QuestTestSupport.run(helper, (h, p) -> {
            CheckmarkTask required = new CheckmarkTask(QuestTestSupport.id("required"), QuestTestSupport.text("required"));
            CheckmarkTask optional = new CheckmarkTask(QuestTestSupport.id("optional"), QuestTestSupport.text("optional"));
            // Marking this checkmark optional is the only difference between the two tasks.
            optional.setOptional(true);

            QuestNode quest = QuestTestSupport.unlockedQuest(p, "optional", new QuestTask[] {required, optional});
            // Neither task is done yet, so the quest must be open. This shows the optional flag
            // does not make the quest complete on its own.
            QuestTestSupport.assertStaysOpen(h, p, quest, "the required task is not done");

            // Only the required task is completed. The optional one is left untouched.
            CheckmarkTask.complete(p, required.getTaskId());
            QuestTestSupport.assertCompletes(h, p, quest, "an unfinished optional task must not block completion");
        });
    }

    /** {@code minCount} replaces "all tasks" with "some number of tasks". */
    @GameTest(template = TEMPLATE)
    public static void minimumTaskCountCompletesWithoutAllTasks(@NotNull GameTestHelper helper) {
        QuestTestSupport.run(helper, (h, p) -> {
            CheckmarkTask a = new CheckmarkTask(QuestTestSupport.id("a"), QuestTestSupport.text("a"));
            CheckmarkTask b = new CheckmarkTask(QuestTestSupport.id("b"), QuestTestSupport.text("b"));
            CheckmarkTask c = new CheckmarkTask(QuestTestSupport.id("c"), QuestTestSupport.text("c"));

            QuestNode quest = QuestTestSupport.unlockedQuest(p, "min_count", new QuestTask[] {a, b, c});
            // The minimum is set after the quest is built and unlocked, so this method is expected
            // to take effect on a quest that is already live.
            quest.setTaskMinCount(2);

            CheckmarkTask.complete(p, a.getTaskId());
            QuestTestSupport.assertStaysOpen(h, p, quest, "1 of the required 2 tasks");

            // Completes a and c and skips b. Two tasks that are not the first two still satisfy
            // the minimum of 2, so the rule counts any completed tasks and not a leading run.
            CheckmarkTask.complete(p, c.getTaskId());
            QuestTestSupport.assertCompletes(h, p, quest, "2 of 3 tasks should satisfy a minimum of 2");
        });
    }

    @GameTest(template = TEMPLATE)
    public static void progressIsPerPlayer(@NotNull GameTestHelper helper) {
        // The player from run is named alice here, and a second player, bob, is made through
        // newPlayer.
        QuestTestSupport.run(helper, (h, alice) -> {
            ServerPlayer bob = QuestTestSupport.newPlayer(h);

            CheckmarkTask task = new CheckmarkTask(QuestTestSupport.id("t"), QuestTestSupport.text("check"));
            // unlockedQuest is given only alice, so the same quest node is unlocked for bob
            // separately on the next line through changeQuestState.
            QuestNode quest = QuestTestSupport.unlockedQuest(alice, "per_player", task);
            QuestProgressTracker.changeQuestState(bob, quest, QuestState.UNLOCKED);

            // Only alice's checkmark is completed. Bob's quest must stay open even though both
            // players share the same quest and task objects.
            CheckmarkTask.complete(alice, task.getTaskId());
            QuestTestSupport.assertCompletes(h, alice, quest, "alice completed her checkmark");
            QuestTestSupport.assertStaysOpen(h, bob, quest, "bob's progress must not follow alice's");
        });
    }

    /**
     * Every type is built through its parameterized constructor and pushed through the
     * registry/deserialization path, and must come back as the same task with the same
     * serialized form and its hidden parts intact.
     */
    @GameTest(template = TEMPLATE)
    public static void everyTaskTypeSurvivesSerialisation(@NotNull GameTestHelper helper) {
        QuestTestSupport.run(helper, (h, p) -> {
            // Registration runs before any deserialize call in this test, so every lookup below
            // happens after the built-in types are registered.
            PhoenixTaskRegistry.registerBuiltins();
            ResourceLocation machine = ResourceLocation.fromNamespaceAndPath("gtceu", "electric_blast_furnace");

            List<QuestTask> tasks = new ArrayList<>();
            // Built with consume set to true and given an NBT filter. The filter is checked again
            // on its own after the loop.
            ItemRequirementTask item = new ItemRequirementTask(
                    QuestTestSupport.id("item_check"), QuestTestSupport.text("item"), Items.IRON_INGOT, 3, true);
            item.setNbtFilter(TagParser.parseTag("{components:{\"minecraft:custom_name\":'\"x\"'}}"));
            tasks.add(item);
            tasks.add(new FluidRequirementTask(
                    QuestTestSupport.id("fluid_check"), QuestTestSupport.text("fluid"), ResourceLocation.withDefaultNamespace("water"), 500, true));
            tasks.add(new TagItemTask(QuestTestSupport.id("tag_item"), QuestTestSupport.text("tag"), ItemTags.PLANKS, 4));
            tasks.add(new FilterItemTask(
                    QuestTestSupport.id("filter_item"),
                    QuestTestSupport.text("fi"),
                    ItemFilters.anyOf(ItemFilters.exact(Items.IRON_INGOT), ItemFilters.exact(Items.GOLD_INGOT)),
                    2,
                    false));
            tasks.add(new FilterFluidTask(
                    QuestTestSupport.id("filter_fluid"),
                    QuestTestSupport.text("ff"),
                    FluidFilters.exact(ResourceLocation.withDefaultNamespace("lava")),
                    250,
                    false));
            tasks.add(new CraftItemTask(
                    QuestTestSupport.id("craft_item"), QuestTestSupport.text("craft"), ResourceLocation.withDefaultNamespace("stick"), 2));
            tasks.add(new KillEntityTask(QuestTestSupport.id("kill_entity"), QuestTestSupport.text("kill"), "minecraft:zombie", 3, false));
            tasks.add(
                    new BlockBreakTask(QuestTestSupport.id("block_break"), QuestTestSupport.text("break"), Blocks.STONE, 2));
            tasks.add(new BlockInteractTask(
                    QuestTestSupport.id("block_interact"), QuestTestSupport.text("interact"), Blocks.LEVER, "RIGHT_CLICK", 2));
            tasks.add(new AdvancementTask(
                    QuestTestSupport.id("advancement"), QuestTestSupport.text("adv"), ResourceLocation.withDefaultNamespace("story/root")));
            tasks.add(new DimensionTask(QuestTestSupport.id("dimension"), QuestTestSupport.text("dim"), "minecraft:the_nether"));
            tasks.add(new BiomeTask(QuestTestSupport.id("biome"), QuestTestSupport.text("biome"), "minecraft:plains"));
            tasks.add(new StructureTask(QuestTestSupport.id("structure"), QuestTestSupport.text("structure"), "minecraft:village_plains"));
            tasks.add(new ExperienceTask(QuestTestSupport.id("experience"), QuestTestSupport.text("xp"), 7));
            tasks.add(new StatTrackerTask(
                    QuestTestSupport.id("stat"), QuestTestSupport.text("stat"), ResourceLocation.withDefaultNamespace("jump"), 9, false));
            tasks.add(new EnchantmentTask(
                    QuestTestSupport.id("enchantment"), QuestTestSupport.text("ench"), ResourceLocation.withDefaultNamespace("sharpness"), 4));
            tasks.add(new TimerTask(QuestTestSupport.id("timer"), QuestTestSupport.text("timer"), 30));
            tasks.add(new CheckmarkTask(QuestTestSupport.id("checkmark"), QuestTestSupport.text("check")));
            tasks.add(new InfoTask(QuestTestSupport.id("info"), QuestTestSupport.text("info"), "body text"));
            tasks.add(new ScreenOpenedTask(QuestTestSupport.id("screen_opened"), QuestTestSupport.text("screen")));
            tasks.add(new LocationOrTerminalTask(QuestTestSupport.id("location_terminal"), QuestTestSupport.text("terminal"), QuestTestSupport.id("term"), true));
            tasks.add(new EnergyStorageTask(
                    QuestTestSupport.id("energy_check"),
                QuestTestSupport.text("energy"),
                    1000L,
                    EnergyStorageTask.EnergyType.EU,
                    EnergyStorageTask.Source.HELD));
            tasks.add(new RecipeTask(
                    QuestTestSupport.id("recipe"),
                    QuestTestSupport.text("recipe"),
                    ResourceLocation.parse("gtceu:macerator"),
                    ResourceLocation.parse("gtceu:macerator/x"),
                    3));
            tasks.add(new ExternalTriggerTask(QuestTestSupport.id("external_trigger"), QuestTestSupport.text("ext"), "mod:thing", 2));
            tasks.add(new MultiblockFormedTask(QuestTestSupport.id("gt_multiblock"), QuestTestSupport.text("mb"), machine, 2));
            // A null controller id means "any controller".
            tasks.add(new MultiblockFormedTask(QuestTestSupport.id("gt_multiblock_any"), QuestTestSupport.text("mbany"), null, 1));
            tasks.add(new ViewMachineTask(QuestTestSupport.id("view_machine"), QuestTestSupport.text("vm"), "gtceu:x", 4.0f));
            tasks.add(new ViewSceneTask(QuestTestSupport.id("view_scene"), QuestTestSupport.text("vs"), "scene_a", 4.0f));
            tasks.add(new ViewGuideTask(QuestTestSupport.id("view_guide"), QuestTestSupport.text("vg"), "guide_a"));
            tasks.add(
                    new ArchiveEntryTask(QuestTestSupport.id("archive_entry"), QuestTestSupport.text("ae"), "phoenix_archive:log_001"));

            // Each task is given the same known values before it is saved: optional false and
            // hidden parts 1. The hidden-parts check after loading then has a fixed value to
            // compare against.
            for (QuestTask task : tasks) {
                task.setOptional(false);
                task.setHiddenParts(1);

                // The task_id line below is the same step that the withId helper performs for the
                // separate check after the loop.
                CompoundTag saved = task.serializeWithMeta();
                // The task id is added to the tag before it is deserialized.
                saved.putString("task_id", task.getTaskId().toString());

                // Loads the task back from the tag alone, so the registry has to pick the concrete
                // task class from what the tag holds.
                QuestTask loaded = PhoenixTaskRegistry.deserialize(saved);
                String name = task.getClass().getSimpleName();

                // If loading returns null, assertTrue throws here, so the class and field checks
                // below never dereference a null task.
                h.assertTrue(loaded != null, name + " should load back from its own save");
                // Compares exact runtime classes, so loading back as a superclass or a sibling
                // type also fails.
                h.assertTrue(
                        loaded.getClass() == task.getClass(),
                        name + " loaded as " + loaded.getClass());
                h.assertTrue(loaded.getHiddenParts() == 1, name + " lost its hidden parts");
                // Compares each task's own serialized form before and after the round trip. Any
                // field that is dropped or changed on reload makes the two tags differ.
                h.assertTrue(
                        loaded.serializeNBT().equals(task.serializeNBT()),
                        name + " changed on the round trip: " + task.serializeNBT() + " -> " + loaded.serializeNBT());
            }

            // The item task's NBT filter must survive the round trip as well.
            ItemRequirementTask reloaded = (ItemRequirementTask) PhoenixTaskRegistry.deserialize(withId(item));
            h.assertTrue(
                    reloaded.getNbtFilter() != null
                            && reloaded.getNbtFilter().equals(item.getNbtFilter()),
                    "the item task's NBT filter should survive");
        });
    }

    /**
     * Saves a task with its meta data and then stores its task id as a string under "task_id", the
     * same two steps the round-trip loop uses. The result is a tag that
     * PhoenixTaskRegistry.deserialize can load.
     */
    private static CompoundTag withId(QuestTask task) {
        CompoundTag tag = task.serializeWithMeta();
        tag.putString("task_id", task.getTaskId().toString());
        return tag;
    }
}

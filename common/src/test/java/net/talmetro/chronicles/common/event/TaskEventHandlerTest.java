/*
 * Posts NeoForge events for a fake player on the shared event bus and reads the results back
 * through QuestProgressTracker. Each test registers a one-task quest in QuestTreeRegistry through
 * the quest helper, and clearQuests empties that registry after every test so that no quest
 * reaches the next one. The tests cover an event that arrives before its quest is unlocked, one
 * right click reported by both hands, and a player tick that unlocks and then completes a quest.
 */
package net.talmetro.chronicles.common.event;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.mojang.authlib.GameProfile;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.gametest.framework.GameTestServer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.util.FakePlayerFactory;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.talmetro.chronicles.common.model.QuestNode;
import net.talmetro.chronicles.common.model.QuestState;
import net.talmetro.chronicles.common.model.QuestTask;
import net.talmetro.chronicles.common.registry.QuestTreeRegistry;
import net.talmetro.chronicles.common.tasks.BiomeTask;
import net.talmetro.chronicles.common.tasks.BlockInteractTask;
import net.talmetro.chronicles.common.tasks.CraftItemTask;
import net.talmetro.chronicles.common.tracker.QuestProgressTracker;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The listeners the mod registers at start, reached by posting events on the bus. */
class TaskEventHandlerTest {

    /**
     * Each test instance gets its own fake player with a random UUID, so every test works on a
     * distinct profile.
     */
    private final ServerPlayer player = FakePlayerFactory.get(GameTestServer.start().overworld(),
            new GameProfile(UUID.randomUUID(), "events"));

    /**
     * The path serves as both the quest id under phoenix_chronicles and its title. The quest is
     * registered so the listeners can find it.
     */
    private static QuestNode quest(String path, QuestTask task) {
        QuestNode quest = new QuestNode(ResourceLocation.fromNamespaceAndPath("phoenix_chronicles", path),
                Component.literal(path), Component.empty());
        quest.addTask(task);
        QuestTreeRegistry.registerBareQuestNode(quest);
        return quest;
    }

    @AfterEach
    void clearQuests() {
        QuestTreeRegistry.clear();
    }

    @Test
    void anEventForALockedQuestDoesNotAdvanceItsTask() {
        QuestNode quest = quest("locked_craft", new CraftItemTask(ResourceLocation.fromNamespaceAndPath("phoenix_chronicles", "craft"),
                Component.literal("craft"), ResourceLocation.withDefaultNamespace("iron_pickaxe"), 1));

        // The craft is posted while the quest is still locked. Unlocking the quest and running the
        // completion check afterwards must not count that earlier craft, so the state stays
        // UNLOCKED.
        NeoForge.EVENT_BUS.post(new PlayerEvent.ItemCraftedEvent(player, new ItemStack(Items.IRON_PICKAXE), new SimpleContainer(1)));
        QuestProgressTracker.changeQuestState(player, quest, QuestState.UNLOCKED);
        QuestProgressTracker.checkAndTryComplete(player, quest);

        assertEquals(QuestState.UNLOCKED, QuestProgressTracker.getQuestState(player, quest));
    }

    /** The game reports a right click that the main hand does not act on once more for the off hand. */
    @Test
    void aRightClickCountsOnceThoughBothHandsReportIt() {
        // The task needs 2 right clicks. One click that both hands report must count once, leaving
        // the task at 1 of 2 and the quest UNLOCKED. If the off-hand report also counted, the
        // total would reach 2 and the quest would complete.
        QuestNode quest = quest("rclick_stone", new BlockInteractTask(ResourceLocation.fromNamespaceAndPath("phoenix_chronicles", "rclick"),
                Component.literal("click"), Blocks.STONE, "RIGHT_CLICK", 2));
        QuestProgressTracker.changeQuestState(player, quest, QuestState.UNLOCKED);
        BlockPos pos = new BlockPos(1, 2, 1);
        // The task names stone, so the clicked position is set to stone before the clicks are
        // posted.
        player.level().setBlock(pos, Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);

        for (InteractionHand hand : InteractionHand.values()) {
            NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(player, hand, pos,
                    new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false)));
        }

        assertEquals(QuestState.UNLOCKED, QuestProgressTracker.getQuestState(player, quest));
    }

    @Test
    void thePlayerTickOpensAQuestAndPollsItsTasks() {
        QuestNode quest = quest("tick_biome", new BiomeTask(ResourceLocation.fromNamespaceAndPath("phoenix_chronicles", "biome"),
                Component.literal("biome"), "minecraft:plains"));

        // No unlock happens beforehand. The test expects this single post-tick event both to
        // unlock the quest, which has no prerequisites, and to complete its plains biome task.
        NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(player));

        assertEquals(QuestState.COMPLETED, QuestProgressTracker.getQuestState(player, quest));
    }
}

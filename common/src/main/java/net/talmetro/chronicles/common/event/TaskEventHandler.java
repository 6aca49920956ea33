/*
 * Every handler keeps only server-side players, via the instanceof ServerPlayer check, and then
 * calls QuestProgressTracker.advance with a task class and a lambda that hands that task type the
 * event's data. Only tasks of that class are offered the event, so a craft never reaches a kill
 * task. Block placing and right clicking both feed BlockInteractTask, and a string tells the two
 * kinds apart. The tick handler first opens quests whose prerequisites are done and only then
 * polls tasks, so that order decides whether a newly opened quest's tasks are polled in the same
 * tick.
 */
package net.talmetro.chronicles.common.event;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.player.AdvancementEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.talmetro.chronicles.common.model.QuestTask;
import net.talmetro.chronicles.common.tasks.AdvancementTask;
import net.talmetro.chronicles.common.tasks.BlockBreakTask;
import net.talmetro.chronicles.common.tasks.BlockInteractTask;
import net.talmetro.chronicles.common.tasks.CraftItemTask;
import net.talmetro.chronicles.common.tasks.DimensionTask;
import net.talmetro.chronicles.common.tasks.KillEntityTask;
import net.talmetro.chronicles.common.tracker.QuestProgressTracker;

/**
 * The game events that drive the event tasks, and the player tick that opens quests whose prerequisites are done
 * and polls the tasks of open quests. Registered on the NeoForge event bus at start.
 */
public final class TaskEventHandler {

    private TaskEventHandler() {}

    @SubscribeEvent
    public static void onItemCrafted(PlayerEvent.ItemCraftedEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // getCrafting() is the stack that came out of the craft, and the task decides whether
            // it matches.
            QuestProgressTracker.advance(player, CraftItemTask.class, task -> task.onCrafted(player, event.getCrafting()));
        }
    }

    /** Counts only deaths whose killer is a player. */
    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        // getEntity() on the damage source is the entity behind the damage, such as the shooter of
        // an arrow, so ranged kills by a player count too. Mobs, the environment and the client
        // side all fail this check.
        if (event.getSource().getEntity() instanceof ServerPlayer player) {
            QuestProgressTracker.advance(player, KillEntityTask.class, task -> task.onKill(player, event.getEntity()));
        }
    }

    @SubscribeEvent
    public static void onBlockBreak(BlockEvent.BreakEvent event) {
        if (event.getPlayer() instanceof ServerPlayer player) {
            QuestProgressTracker.advance(player, BlockBreakTask.class, task -> task.onBreak(player, event.getState()));
        }
    }

    @SubscribeEvent
    public static void onBlockPlace(BlockEvent.EntityPlaceEvent event) {
        // EntityPlaceEvent fires for any entity that places a block, so the check keeps player
        // placements alone.
        if (event.getEntity() instanceof ServerPlayer player) {
            // "PLACE" here and "RIGHT_CLICK" below are the two kinds this class passes to
            // BlockInteractTask.
            QuestProgressTracker.advance(player, BlockInteractTask.class,
                    task -> task.onInteract(player, "PLACE", event.getPlacedBlock()));
        }
    }

    /** Counts the main hand's event alone: a click the main hand does not act on is reported again for the off hand. */
    @SubscribeEvent
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        // The hand is tested first, so an off-hand repeat of the same click returns before any
        // other work.
        if (event.getHand() == InteractionHand.MAIN_HAND && event.getEntity() instanceof ServerPlayer player) {
            // The event gives only a position, so the block's state is read from the level at that
            // position.
            QuestProgressTracker.advance(player, BlockInteractTask.class,
                    task -> task.onInteract(player, "RIGHT_CLICK", event.getLevel().getBlockState(event.getPos())));
        }
    }

    @SubscribeEvent
    public static void onAdvancementEarned(AdvancementEvent.AdvancementEarnEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // id() is the advancement's resource location, which the task compares against.
            QuestProgressTracker.advance(player, AdvancementTask.class,
                    task -> task.onEarned(player, event.getAdvancement().id()));
        }
    }

    /** Counts the dimension the player arrives in. */
    @SubscribeEvent
    public static void onChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // getTo() is a dimension key, and location() turns it into the dimension's id.
            QuestProgressTracker.advance(player, DimensionTask.class, task -> task.onArrived(player, event.getTo().location()));
        }
    }

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            QuestProgressTracker.autoUnlockSatisfiedQuests(player);
            // Passing the base QuestTask class offers onTick to every task of every open quest,
            // whatever its type.
            QuestProgressTracker.advance(player, QuestTask.class, task -> task.onTick(player));
        }
    }
}

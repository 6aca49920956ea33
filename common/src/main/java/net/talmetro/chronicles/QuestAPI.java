package net.talmetro.chronicles;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.talmetro.chronicles.common.tasks.ExternalTriggerTask;
import net.talmetro.chronicles.common.tasks.MultiblockFormedTask;
import net.talmetro.chronicles.common.tasks.RecipeTask;
import net.talmetro.chronicles.common.tracker.QuestProgressTracker;

import org.jetbrains.annotations.Nullable;

/**
 * What other mods call to drive this mod's tasks. Each call advances the matching tasks of the player's open quests
 * and then tries to complete those quests.
 */
public final class QuestAPI {

    private QuestAPI() {}

    /** An event with an id, for {@link ExternalTriggerTask}s; the data may be null. */
    public static void fireExternalEvent(ServerPlayer player, String eventId, @Nullable CompoundTag data) {
        QuestProgressTracker.advance(player, ExternalTriggerTask.class, task -> task.onEvent(player, eventId));
    }

    /** {@code count} finished runs of a recipe on a machine type, for {@link RecipeTask}s. */
    public static void fireRecipeCompleted(ServerPlayer player, ResourceLocation machineType, ResourceLocation recipeId,
            int count) {
        QuestProgressTracker.advance(player, RecipeTask.class, task -> task.onRecipe(player, machineType, recipeId, count));
    }

    /** {@code count} multiblocks formed around a controller, for {@link MultiblockFormedTask}s. */
    public static void fireMultiblockFormed(ServerPlayer player, ResourceLocation controllerId, int count) {
        QuestProgressTracker.advance(player, MultiblockFormedTask.class, task -> task.onFormed(player, controllerId, count));
    }
}

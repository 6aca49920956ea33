/*
 * A counted task that adds finished machine runs to the player's progress. The machine type must
 * match, and so must the recipe when one is set. The recipe id is saved only when it is present.
 */
package net.talmetro.chronicles.common.tasks;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

import org.jetbrains.annotations.Nullable;

/** A number of finished runs of a machine type, reported through {@code QuestAPI}; a null recipe means any recipe. */
public class RecipeTask extends CountedTask {

    private final ResourceLocation machineType;
    @Nullable
    private final ResourceLocation recipe;

    public RecipeTask(ResourceLocation taskId, Component title, ResourceLocation machineType,
            @Nullable ResourceLocation recipe, int count) {
        super(taskId, title, count);
        this.machineType = machineType;
        this.recipe = recipe;
    }

    public void onRecipe(ServerPlayer player, ResourceLocation machine, ResourceLocation finished, int runs) {
        // The machine type always has to match; the recipe can only narrow it further. With recipe
        // null, runs of any recipe on the right machine count, while runs on another machine never
        // do.
        if (machine.equals(machineType) && (recipe == null || recipe.equals(finished))) {
            // The reported run count is added whole, so a batch of 4 counts as 4.
            addProgress(player, runs);
        }
    }

    @Override
    public CompoundTag serializeNBT() {
        CompoundTag tag = super.serializeNBT();
        tag.putString("machine_type", machineType.toString());
        // A missing "recipe" key stands for any recipe.
        if (recipe != null) {
            tag.putString("recipe", recipe.toString());
        }
        return tag;
    }
}

/*
 * Polls the player's position each tick and marks the task done while they stand in the named
 * biome. Once the task is set, later matching ticks only write the same flag again.
 */
package net.talmetro.chronicles.common.tasks;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.talmetro.chronicles.common.model.QuestTask;

/** Standing in one biome; polled each tick. */
public class BiomeTask extends QuestTask {

    private final String biome;

    public BiomeTask(ResourceLocation taskId, Component title, String biome) {
        super(taskId, title);
        this.biome = biome;
    }

    @Override
    public void onTick(ServerPlayer player) {
        // The biome string is parsed again on every tick. The test uses the biome at the block
        // position the player occupies.
        if (player.level().getBiome(player.blockPosition()).is(ResourceLocation.parse(biome))) {
            markDone(player, getTaskId());
        }
    }

    @Override
    public CompoundTag serializeNBT() {
        CompoundTag tag = new CompoundTag();
        tag.putString("biome", biome);
        return tag;
    }
}

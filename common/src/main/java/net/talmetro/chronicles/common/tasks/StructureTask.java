/*
 * Polled each tick, this marks the task done once the player's block position lies inside a piece
 * of one structure, given as an id string. It saves that string.
 */
package net.talmetro.chronicles.common.tasks;

import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.talmetro.chronicles.common.model.QuestTask;

/** Standing inside one structure; polled each tick. */
public class StructureTask extends QuestTask {

    private final String structure;

    public StructureTask(ResourceLocation taskId, Component title, String structure) {
        super(taskId, title);
        this.structure = structure;
    }

    @Override
    public void onTick(ServerPlayer player) {
        // The string is parsed into a structure key on every tick, and a string that is not a
        // valid resource location makes parse throw. The test uses the player's block position
        // against the structure's pieces.
        if (player.serverLevel().structureManager()
                .getStructureWithPieceAt(player.blockPosition(),
                        ResourceKey.create(Registries.STRUCTURE, ResourceLocation.parse(structure)))
                .isValid()) {
            // While the player stays inside, this call is repeated on every tick.
            markDone(player, getTaskId());
        }
    }

    @Override
    public CompoundTag serializeNBT() {
        CompoundTag tag = new CompoundTag();
        tag.putString("structure", structure);
        return tag;
    }
}

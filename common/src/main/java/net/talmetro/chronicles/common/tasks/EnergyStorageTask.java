/*
 * Checks, on each call, whether the item in the player's main hand stores at least a set amount of
 * energy through the NeoForge item energy capability. It keeps no progress of its own and writes
 * its settings to an NBT tag.
 */
package net.talmetro.chronicles.common.tasks;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.energy.IEnergyStorage;
import net.talmetro.chronicles.common.model.QuestTask;

/** Holding an amount of stored energy, read through NeoForge's item energy capability when checked. */
public class EnergyStorageTask extends QuestTask {

    public enum EnergyType {
        EU
    }

    /** Where the energy is looked for. */
    public enum Source {
        HELD
    }

    private final long amount;
    private final EnergyType energyType;
    private final Source source;

    public EnergyStorageTask(ResourceLocation taskId, Component title, long amount, EnergyType energyType, Source source) {
        super(taskId, title);
        this.amount = amount;
        this.energyType = energyType;
        this.source = source;
    }

    @Override
    public boolean isComplete(ServerPlayer player) {
        // For an item with no energy storage, such as an empty hand, the capability lookup gives
        // null, and the next line turns that into "not complete" instead of a failure.
        IEnergyStorage storage = player.getMainHandItem().getCapability(Capabilities.EnergyStorage.ITEM);
        // The int that getEnergyStored returns is widened to long for the comparison. With amount
        // 5000, an item storing 4999 fails and one storing 5000 passes.
        return storage != null && storage.getEnergyStored() >= amount;
    }

    @Override
    public CompoundTag serializeNBT() {
        CompoundTag tag = new CompoundTag();
        tag.putLong("amount", amount);
        // Enums are written as their constant names, so source is saved as "HELD".
        tag.putString("energy_type", energyType.name());
        tag.putString("source", source.name());
        return tag;
    }
}

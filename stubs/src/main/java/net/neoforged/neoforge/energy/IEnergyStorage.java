// Stand-in for NeoForge's net.neoforged.neoforge.energy.IEnergyStorage.
package net.neoforged.neoforge.energy;

public interface IEnergyStorage {

    int getEnergyStored();
}

// Stand-in for NeoForge's net.neoforged.neoforge.capabilities.ItemCapability; no item of the stand-in host provides one.
package net.neoforged.neoforge.capabilities;

public final class ItemCapability<T, C> {
}

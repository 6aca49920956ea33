// Stand-in for NeoForge's net.neoforged.neoforge.network.handling.IPayloadContext; nothing calls its members.
package net.neoforged.neoforge.network.handling;

public interface IPayloadContext {
}

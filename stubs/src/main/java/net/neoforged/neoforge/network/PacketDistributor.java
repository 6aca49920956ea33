// Stand-in for NeoForge's net.neoforged.neoforge.network.PacketDistributor: delivers in the same process to the
// stand-in host's one client, through the codec and handler registered for the payload's type.
package net.neoforged.neoforge.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class PacketDistributor {

    private PacketDistributor() {}

    /**
     * player is ignored, and each payload is encoded, decoded and handled at once on the calling
     * thread rather than sent over that player's connection.
     */
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        send(payload);
        for (CustomPacketPayload next : payloads) {
            send(next);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void send(T payload) {
        PayloadRegistrar.ToClient<T> toClient = (PayloadRegistrar.ToClient<T>) PayloadRegistrar.TO_CLIENT.get(payload.type());
        if (toClient == null) {
            throw new UnsupportedOperationException("Payload " + payload.type().id() + " may not be sent to the client!");
        }
        ByteBuf buffer = Unpooled.buffer();
        toClient.codec().encode(buffer, payload);
        toClient.handler().handle(toClient.codec().decode(buffer), new IPayloadContext() {});
    }
}

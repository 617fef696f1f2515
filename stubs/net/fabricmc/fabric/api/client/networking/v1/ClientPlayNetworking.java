// Stand-in for Fabric API's ClientPlayNetworking (stubs/): payloads pass through the registered codecs.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public final class ClientPlayNetworking {
    private static final Map<Identifier, PlayPayloadHandler<CustomPacketPayload>> RECEIVERS = new HashMap<>();

    public static boolean canSend(CustomPacketPayload.Type<?> type) {
        ClientPacketListener connection = Minecraft.getInstance().getConnection();
        return connection != null && connection.accepts(type.id());
    }

    /**
     * With no connection this fails on null, where Fabric throws IllegalStateException.
     */
    public static void send(CustomPacketPayload payload) {
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf();
        PayloadTypeRegistry.serverboundPlay().codec(payload.type().id()).encode(buffer, payload);
        Minecraft.getInstance().getConnection().sendPayload(payload.type().id(), buffer);
    }

    /**
     * Replaces an earlier receiver, whereas Fabric keeps it and returns false.
     */
    @SuppressWarnings("unchecked")
    public static <T extends CustomPacketPayload> void registerGlobalReceiver(CustomPacketPayload.Type<T> type, PlayPayloadHandler<T> handler) {
        RECEIVERS.put(type.id(), (PlayPayloadHandler<CustomPacketPayload>) handler);
    }

    /** What the server sends on a channel: decoded with the registered codec, then handed to its receiver. */
    public static void receive(Identifier channel, RegistryFriendlyByteBuf buffer) {
        PlayPayloadHandler<CustomPacketPayload> handler = RECEIVERS.get(channel);
        if (handler != null) handler.receive(PayloadTypeRegistry.clientboundPlay().codec(channel).decode(buffer), Minecraft::getInstance);
    }

    public interface PlayPayloadHandler<T> { void receive(T payload, Context context); }
    public interface Context { Minecraft client(); }
}

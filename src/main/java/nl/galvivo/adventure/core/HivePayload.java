/*
 * Carries a single JSON string as hive:sync. The writer and reader both use the same
 * 8192-character limit, so the reader accepts any string the writer can send.
 */
package nl.galvivo.adventure.core;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record HivePayload(String json) implements CustomPacketPayload {
    public static final Type<HivePayload> TYPE = new Type<>(Identifier.fromNamespaceAndPath("hive", "sync"));
    public static final StreamCodec<RegistryFriendlyByteBuf, HivePayload> CODEC = StreamCodec.of(
        (buffer, value) -> buffer.writeUtf(value.json, 8192),
        buffer -> new HivePayload(buffer.readUtf(8192)));

    @Override public Type<HivePayload> type() { return TYPE; }
}

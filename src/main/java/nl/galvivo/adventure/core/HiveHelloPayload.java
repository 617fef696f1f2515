/*
 * An empty payload registered as hive:hello. The writer sends a fixed label string of at most 64
 * characters. The reader reads that string and discards it, which keeps the buffer in step, and
 * returns a new instance.
 */
package nl.galvivo.adventure.core;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record HiveHelloPayload() implements CustomPacketPayload {
    public static final Type<HiveHelloPayload> TYPE = new Type<>(Identifier.fromNamespaceAndPath("hive", "hello"));
    public static final StreamCodec<RegistryFriendlyByteBuf, HiveHelloPayload> CODEC = StreamCodec.of(
        (buffer, value) -> buffer.writeUtf("HIVE Adventure 1.0.0", 64),
        buffer -> { buffer.readUtf(64); return new HiveHelloPayload(); });

    @Override public Type<HiveHelloPayload> type() { return TYPE; }
}

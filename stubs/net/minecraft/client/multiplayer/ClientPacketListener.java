// Stand-in for Minecraft's ClientPacketListener (stubs/): the connection to a server, which the stand-in game plays.
package net.minecraft.client.multiplayer;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.resources.Identifier;

public abstract class ClientPacketListener {
    public abstract void sendCommand(String command);
    /** True when the server accepts payloads on that channel. */
    public abstract boolean accepts(Identifier channel);
    public abstract void sendPayload(Identifier channel, RegistryFriendlyByteBuf buffer);
}

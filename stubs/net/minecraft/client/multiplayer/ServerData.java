// Stand-in for Minecraft's ServerData (stubs/).
package net.minecraft.client.multiplayer;

public class ServerData {
    public final String ip;

    /**
     * Drops name, which Minecraft's ServerData keeps.
     */
    public ServerData(String name, String ip, Type type) { this.ip = ip; }

    public enum Type { OTHER }
}

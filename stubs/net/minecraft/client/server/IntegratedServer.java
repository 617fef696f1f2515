// Stand-in for Minecraft's IntegratedServer (stubs/): a local world's name.
package net.minecraft.client.server;

public class IntegratedServer {
    private final WorldData worldData;

    public IntegratedServer(String levelName) { worldData = new WorldData(levelName); }
    public WorldData getWorldData() { return worldData; }

    public record WorldData(String levelName) {
        public String getLevelName() { return levelName; }
    }
}

// Stand-in for Fabric Loader's ClientModInitializer (stubs/).
package net.fabricmc.api;

public interface ClientModInitializer {
    void onInitializeClient();
}

// Stand-in for Fabric API's FabricClientCommandSource (stubs/).
package net.fabricmc.fabric.api.client.command.v2;

/**
 * Unlike Fabric's interface, it declares no methods such as sendFeedback.
 */
public interface FabricClientCommandSource {}

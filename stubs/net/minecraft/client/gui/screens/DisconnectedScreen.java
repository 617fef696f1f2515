// Stand-in for Minecraft's DisconnectedScreen (stubs/).
package net.minecraft.client.gui.screens;

import net.minecraft.network.chat.Component;

public class DisconnectedScreen extends Screen {
    public DisconnectedScreen() { super(Component.literal("Disconnected")); }
}

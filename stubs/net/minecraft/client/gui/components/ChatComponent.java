// Stand-in for Minecraft's ChatComponent (stubs/): each line prints at once as [CHAT] text.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

public class ChatComponent {
    public void addClientSystemMessage(Component message) { System.out.println("[CHAT] " + message.getString()); }
}

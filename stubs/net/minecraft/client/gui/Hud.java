// Stand-in for Minecraft's HUD (stubs/): whether it is hidden, and the chat.
package net.minecraft.client.gui;

import net.minecraft.client.gui.components.ChatComponent;

public class Hud {
    private final ChatComponent chat = new ChatComponent();
    private boolean hidden;

    public boolean isHidden() { return hidden; }
    public void toggle() { hidden = !hidden; }
    public ChatComponent getChat() { return chat; }
}

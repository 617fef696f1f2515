// Stand-in for Minecraft's ConnectScreen (stubs/): joins the stand-in game's HIVE server at the address, as its join command does.
package net.minecraft.client.gui.screens;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.multiplayer.resolver.ServerAddress;

public final class ConnectScreen {
    public static void startConnecting(Screen parent, Minecraft minecraft, ServerAddress address, ServerData data, boolean quickPlay, Object transfer) {
        System.out.println("[GAME] connecting to " + address.host() + ":" + address.port());
        standin.Game.join(address.host() + ":" + address.port());
    }
}

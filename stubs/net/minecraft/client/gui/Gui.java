// Stand-in for Minecraft's GUI holder (stubs/): the open screen and the HUD. GUI size 854 x 480.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;

public class Gui {
    public final Hud hud = new Hud();
    private final Minecraft minecraft;
    private Screen screen;

    public Gui(Minecraft minecraft) { this.minecraft = minecraft; }

    /** Closing every screen out of a world shows the title screen. */
    public void setScreen(Screen screen) {
        // Lacks Minecraft's switch to the death screen when the player is dead.
        if (screen == null && minecraft.level == null) screen = new TitleScreen();
        this.screen = screen;
        if (screen != null) screen.init(minecraft, 854, 480);
    }

    public Screen screen() { return screen; }
}

// Stand-in for Minecraft's AbstractWidget (stubs/): a widget's place and label.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget {
    /**
     * These are final here, while Minecraft's widgets can be moved and resized later.
     */
    protected final int x, y, width, height;
    protected final Component message;

    protected AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x; this.y = y; this.width = width; this.height = height; this.message = message;
    }

    public Component getMessage() { return message; }
    public abstract void extractRenderState(GuiGraphicsExtractor graphics);
}

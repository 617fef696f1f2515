// Stand-in for Minecraft's EditBox (stubs/): a text field whose value never passes its max length.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private String value = "";
    private int maxLength = 32;

    public EditBox(Font font, int x, int y, int width, int height, Component message) { super(x, y, width, height, message); }
    /**
     * Keeps a longer current value, where Minecraft's EditBox cuts it to the new length.
     */
    public void setMaxLength(int maxLength) { this.maxLength = maxLength; }
    public String getValue() { return value; }
    public void setValue(String value) { this.value = value.length() > maxLength ? value.substring(0, maxLength) : value; }
    @Override public void extractRenderState(GuiGraphicsExtractor graphics) { graphics.text(null, "[field] " + value, x, y, -1); }
}

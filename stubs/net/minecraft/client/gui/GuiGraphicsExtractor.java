// Stand-in for Minecraft's GuiGraphicsExtractor (stubs/): records the text drawn, which the stand-in game prints top to bottom.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public class GuiGraphicsExtractor {
    private record Drawn(int y, int x, String text) {}
    private final List<Drawn> drawn = new ArrayList<>();

    /**
     * Records nothing, unlike the real fill.
     */
    public void fill(int x1, int y1, int x2, int y2, int color) {}
    /**
     * Ignores font and color; records position and text only.
     */
    public void text(Font font, String text, int x, int y, int color) { drawn.add(new Drawn(y, x, text)); }
    public void text(Font font, FormattedCharSequence text, int x, int y, int color) { text(font, text.text(), x, y, color); }
    public void centeredText(Font font, String text, int x, int y, int color) { text(font, text, x - font.width(text) / 2, y, color); }
    public void centeredText(Font font, Component text, int x, int y, int color) { centeredText(font, text.getString(), x, y, color); }

    public List<String> lines() {
        return drawn.stream().sorted(Comparator.comparingInt(Drawn::y).thenComparingInt(Drawn::x)).map(Drawn::text).toList();
    }
}

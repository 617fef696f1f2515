/*
 * One screen class with two modes, chosen by selected and fixed for each instance. When selected
 * is null, it shows one button for each entry in HiveCore.FEATURES, laid out in a two-column grid.
 * Otherwise it shows that feature's wrapped text, its action buttons, an enable toggle and a
 * button back to the list. Every navigation step goes through HiveCore.open, so each view is built
 * fresh by a new init rather than by changing this screen.
 */
package nl.galvivo.adventure.core;

import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public final class HiveScreen extends Screen {
    private final String selected;

    public HiveScreen(String selected) {
        super(Component.literal("HIVE Adventure Pack"));
        this.selected = selected;
    }

    @Override protected void init() {
        // This centres a roughly 400-pixel grid made of two 196-pixel columns placed 202 pixels
        // apart, and keeps it at least 12 pixels from the left edge; at width 854, left is 227.
        int left = Math.max(12, (width - 400) / 2);
        if (selected == null) {
            int index = 0;
            for (HiveFeature feature : HiveCore.FEATURES.values()) {
                // The grid fills row by row. For example, index 3 gives column 1 and row 1, which
                // is x = left + 202 and y = 82.
                int column = index % 2;
                int row = index / 2;
                int x = left + column * 202;
                int y = 57 + row * 25;
                addRenderableWidget(Button.builder(Component.literal(feature.title()), button -> HiveCore.open(feature.id())).bounds(x, y, 196, 22).build());
                index++;
            }
            addRenderableWidget(Button.builder(Component.literal("Back to game"), button -> onClose()).bounds(width / 2 - 95, height - 31, 190, 20).build());
        } else {
            HiveFeature feature = HiveCore.FEATURES.get(selected);
            // For an unknown id, init returns before adding any buttons.
            if (feature == null) return;
            List<HiveFeature.Action> actions = feature.actions();
            int index = 0;
            for (HiveFeature.Action action : actions) {
                int column = index % 2;
                int row = index / 2;
                int x = left + column * 202;
                // Action rows are anchored to the bottom: the first row sits at height - 84 and
                // the second at height - 60.
                int y = height - 84 + row * 24;
                addRenderableWidget(Button.builder(Component.literal(action.label()), button -> action.run().run()).bounds(x, y, 196, 20).build());
                index++;
            }
            // The label is computed once in init, so after toggling the screen is reopened to show
            // the new state.
            addRenderableWidget(Button.builder(Component.literal(HiveCore.enabled(selected) ? "Enabled (click to disable)" : "Disabled (click to enable)"), button -> { HiveCore.toggle(selected); HiveCore.open(selected); }).bounds(left, height - 31, 196, 20).build());
            addRenderableWidget(Button.builder(Component.literal("All HIVE tools"), button -> HiveCore.open(null)).bounds(left + 202, height - 31, 196, 20).build());
        }
    }

    @Override public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        graphics.fill(0, 0, width, height, 0xE5102B2A);
        graphics.fill(0, 0, width, 4, 0xFF8BD652);
        graphics.centeredText(font, "HIVE ADVENTURE", width / 2, 14, 0xFFD6F59B);
        graphics.centeredText(font, selected == null ? "Your tools. Your adventure. Press H in-game." : HiveCore.FEATURES.get(selected).title(), width / 2, 32, 0xFFFFFFFF);
        if (selected != null) {
            HiveFeature feature = HiveCore.FEATURES.get(selected);
            int textWidth = Math.min(390, width - 30);
            int x = Math.max(15, (width - 390) / 2);
            int y = 61;
            // feature.lines needs a player, so outside a world the screen shows a notice and the
            // feature description instead.
            List<String> lines = minecraft.player != null ? feature.lines(minecraft) : List.of("Join a world to use this tool.", feature.description());
            for (String line : lines) {
                for (FormattedCharSequence part : font.split(Component.literal(line), textWidth)) {
                    // This break ends only the wrapped parts of the current line. The check after
                    // the 3-pixel paragraph gap then stops the outer loop, so the text stays above
                    // the action rows that start at height - 84.
                    if (y > height - 100) break;
                    graphics.text(font, part, x, y, 0xFFD0E6DB);
                    y += 12;
                }
                y += 3;
                if (y > height - 100) break;
            }
        } else {
            graphics.centeredText(font, HiveCore.linked() ? "Connected to HIVE server" : "Multiplayer tools connect when you join HIVE", width / 2, 191, 0xFFA6D5BD);
        }
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
    }

    @Override public boolean isPauseScreen() { return false; }
}

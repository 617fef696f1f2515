/*
 * A modal text-entry screen that shows a title, a hint line and one edit box that accepts up to
 * 240 characters. Save passes the trimmed text to the supplied callback and then calls
 * HiveCore.open(null). If the callback throws IllegalArgumentException, its message goes to
 * HiveCore.message and the form stays open for another try. Cancel calls HiveCore.open(null)
 * without running the callback.
 */
package nl.galvivo.adventure.core;

import java.util.function.Consumer;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class HiveForm extends Screen {
    private final String hint;
    private final Consumer<String> apply;
    private EditBox input;

    public HiveForm(String title, String hint, Consumer<String> apply) { super(Component.literal(title)); this.hint = hint; this.apply = apply; }

    @Override protected void init() {
        // The form is at most 390 pixels wide and leaves 15 pixels on each side on narrow screens,
        // then is centred; for a 300-pixel screen, width is 270 and x is 15.
        int width = Math.min(390, this.width - 30), x = (this.width - width) / 2;
        input = addRenderableWidget(new EditBox(font, x, 80, width, 24, Component.literal(hint))); input.setMaxLength(240);
        // The callback runs before open, so a rejected value throws past open and the form is not
        // closed.
        addRenderableWidget(Button.builder(Component.literal("Save / apply"), b -> { try { apply.accept(input.getValue().trim()); HiveCore.open(null); } catch (IllegalArgumentException e) { HiveCore.message(e.getMessage()); } }).bounds(x, 116, width / 2 - 3, 22).build());
        // Both buttons are width / 2 - 3 wide, which leaves a 6-pixel gap between Save and Cancel.
        addRenderableWidget(Button.builder(Component.literal("Cancel"), b -> HiveCore.open(null)).bounds(x + width / 2 + 3, 116, width / 2 - 3, 22).build());
        setInitialFocus(input);
    }

    @Override public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        // The backdrop and text are drawn first, and super comes last so the widgets are drawn on
        // top.
        graphics.fill(0, 0, width, height, 0xF0102B2A); graphics.centeredText(font, title, width / 2, 25, 0xFFD6F59B); graphics.centeredText(font, hint, width / 2, 53, 0xFFD1E5DA); super.extractRenderState(graphics, mouseX, mouseY, partialTick);
    }
    @Override public boolean isPauseScreen() { return false; }
}

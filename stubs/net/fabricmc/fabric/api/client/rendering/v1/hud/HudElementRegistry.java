// Stand-in for Fabric API's HudElementRegistry (stubs/): the stand-in game draws each element in order.
package net.fabricmc.fabric.api.client.rendering.v1.hud;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.resources.Identifier;

public final class HudElementRegistry {
    public static final Map<Identifier, HudElement> ELEMENTS = new LinkedHashMap<>();

    /**
     * Ignores before and just appends, unlike Fabric.
     */
    public static void attachElementBefore(Identifier before, Identifier id, HudElement element) { ELEMENTS.put(id, element); }

    public interface HudElement { void extractRenderState(GuiGraphicsExtractor graphics, float partialTick); }
}

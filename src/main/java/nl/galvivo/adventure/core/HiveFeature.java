/*
 * Contract for HiveCore modules. Only id, title and description are required; by default a feature
 * shows its description, has no actions or HUD text, and ignores ticks.
 */
package nl.galvivo.adventure.core;

import java.util.List;

import net.minecraft.client.Minecraft;

public interface HiveFeature {
    String id();
    String title();
    String description();
    default List<String> lines(Minecraft client) { return List.of(description()); }
    default List<Action> actions() { return List.of(); }
    default String hud(Minecraft client) { return null; }
    default void tick(Minecraft client, long tick) {}

    record Action(String label, Runnable run) {}
}

/*
 * Adds a client-side helper that registers itself with HiveCore when the client starts, then
 * reports the player's health, food, air and the light level at their feet. On each tick it picks
 * the first warning that applies, checking health, then food, then air, then darkness, and sends
 * at most one message every 45 seconds using the shared timestamp in last.
 */
package nl.galvivo.adventure.features;

import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.minecraft.client.Minecraft;

import nl.galvivo.adventure.core.HiveCore;
import nl.galvivo.adventure.core.HiveFeature;

public final class NightOwl implements ClientModInitializer, HiveFeature {
    /**
     * Wall-clock milliseconds of the last warning sent; starting at 0 lets the first warning
     * through at once.
     */
    private long last = 0;
    @Override public String id() { return "nightowl"; }
    @Override public String title() { return "Night Owl"; }
    @Override public String description() { return "Gentle warnings for low health, hunger, air and dark places."; }
    @Override public void onInitializeClient() { HiveCore.register(this); }
    /**
     * Reads raw brightness at the player's block, between 0 and 15, and needs both level and
     * player to be set.
     */
    private int light(Minecraft client) { return client.level.getMaxLocalRawBrightness(client.player.blockPosition()); }
    /**
     * Health is rounded, so 5.5 shows as 6.
     */
    @Override public List<String> lines(Minecraft client) { return List.of("Health: " + Math.round(client.player.getHealth()) + " / " + Math.round(client.player.getMaxHealth()), "Food: " + client.player.getFoodData().getFoodLevel() + " / 20", "Air: " + client.player.getAirSupply() + " ticks", "Light at your feet: " + light(client) + " / 15", "Low-light warnings are a reminder, not a guarantee of mob spawning."); }
    // Picks the most urgent warning and sends at most one every 45 seconds.
    @Override public void tick(Minecraft client, long tick) { String warning = client.player.getHealth() <= 6.0F ? "Your health is low. Find a safe spot." : client.player.getFoodData().getFoodLevel() <= 4 ? "Your food is low. Time for a snack!" : client.player.getAirSupply() < 60 ? "Low air! Head towards the surface." : light(client) == 0 ? "It's very dark here. A torch might help." : null; if (warning != null && System.currentTimeMillis() - last > 45000) { last = System.currentTimeMillis(); HiveCore.message("Night Owl: " + warning); } }
    /**
     * Returns null unless the light is 0, the same test tick uses but with no 45-second limit.
     */
    @Override public String hud(Minecraft client) { return light(client) == 0 ? "Night Owl: dark area \u2014 bring a torch" : null; }
}

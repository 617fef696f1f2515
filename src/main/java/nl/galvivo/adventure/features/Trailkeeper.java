/*
 * Keeps one player waypoint as x, y and z keys in the JSON object that HiveCore.data returns for
 * "trailkeeper", and reports the horizontal distance and compass direction from the player to it.
 * At client start the feature registers itself with HiveCore. lines builds the panel text, hud
 * builds a short overlay string, and both actions change the shared object and then call
 * HiveCore.save. Whether the "x" key is present decides whether a waypoint exists.
 */
package nl.galvivo.adventure.features;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.Locale;

import net.fabricmc.api.ClientModInitializer;
import net.minecraft.client.Minecraft;

import nl.galvivo.adventure.core.HiveCore;
import nl.galvivo.adventure.core.HiveFeature;

public final class Trailkeeper implements ClientModInitializer, HiveFeature {
    public String id() { return "trailkeeper"; }
    public String title() { return "Trailkeeper"; }
    public String description() { return "Save your own waypoint and follow its distance and compass bearing."; }
    @Override public void onInitializeClient() { HiveCore.register(this); }

    private JsonObject point() { return HiveCore.data(id()); }

    @Override public List<String> lines(Minecraft client) {
        JsonObject point = point();
        // A missing "x" key means no waypoint is saved, so the panel shows fixed guidance text.
        if (!point.has("x")) return List.of(description(), "Mark your current spot before an expedition.", "Waypoints are private and separated by server, player and dimension.");
        double dx = point.get("x").getAsDouble() - client.player.getX();
        double dz = point.get("z").getAsDouble() - client.player.getZ();
        // Distance uses only X and Z and ignores height, so a point 30 blocks straight up reads as
        // 0.0 blocks.
        double distance = Math.hypot(dx, dz);
        return List.of(
                "Destination: X " + point.get("x") + "  Y " + point.get("y") + "  Z " + point.get("z"),
                String.format(Locale.ROOT, "Distance: %.1f blocks", distance),
                "Direction: " + bearing(dx, dz),
                "This marker never teleports or changes your world.");
    }

    private String bearing(double dx, double dz) {
        // Offsets under 2 blocks on both axes, such as dx=1.5 and dz=-1.9, count as arrival.
        if (Math.abs(dx) < 2 && Math.abs(dz) < 2) return "You are here!";
        // Minecraft's negative Z is north and negative X is west. Each part is added only when its
        // offset exceeds 0.4 times the other: dx=5, dz=-10 gives "Northeast", dx=3, dz=-10 gives
        // "North" and dx=10, dz=3 gives "East".
        String ns = Math.abs(dz) > Math.abs(dx) * 0.4 ? (dz < 0 ? "North" : "South") : "";
        String ew = Math.abs(dx) > Math.abs(dz) * 0.4 ? (dx < 0 ? "west" : "east") : "";
        // An empty ns means east or west dominates, so the side is capitalised alone. Otherwise
        // the lowercase ew is appended, so "North" plus "east" gives "Northeast".
        return ns.isEmpty() ? (dx < 0 ? "West" : "East") : ns + ew;
    }

    @Override public List<Action> actions() {
        return List.of(
                new Action("Mark current position", () -> { Minecraft client = Minecraft.getInstance(); if (client.player == null) return; JsonObject point = point(); point.addProperty("x", client.player.getBlockX()); point.addProperty("y", client.player.getBlockY()); point.addProperty("z", client.player.getBlockZ()); HiveCore.save(); HiveCore.message("Your Trailkeeper waypoint is saved."); }),
                new Action("Clear waypoint", () -> { point().remove("x"); point().remove("y"); point().remove("z"); HiveCore.save(); HiveCore.open(id()); }));
    }

    @Override public String hud(Minecraft client) {
        JsonObject point = point();
        // Returning null here means no HUD text while no waypoint is set.
        if (!point.has("x")) return null;
        double distance = Math.hypot(point.get("x").getAsDouble() - client.player.getX(), point.get("z").getAsDouble() - client.player.getZ());
        // The distance is rounded to whole blocks, so 12.6 shows as "13m".
        return "Waypoint: " + Math.round(distance) + "m " + bearing(point.get("x").getAsDouble() - client.player.getX(), point.get("z").getAsDouble() - client.player.getZ());
    }
}

/*
 * Lets the player save a search text and lists the inventory slots whose stacks HiveCore.matches
 * against it. The text is kept under "query" in this feature's HiveCore data object. The search
 * form writes it, the clear action removes it, and lines and hud read it again on every call.
 * HiveCore.count gives the total shown in both the panel and the HUD.
 */
package nl.galvivo.adventure.features;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.minecraft.client.Minecraft;
import net.minecraft.world.item.ItemStack;

import nl.galvivo.adventure.core.HiveCore;
import nl.galvivo.adventure.core.HiveFeature;

public final class PackFinder implements ClientModInitializer, HiveFeature {
    @Override public String id() { return "packfinder"; }
    @Override public String title() { return "Pack Finder"; }
    @Override public String description() { return "Search your own inventory by item name or Minecraft item ID."; }

    @Override public void onInitializeClient() { HiveCore.register(this); }

    private String query() {
        JsonObject data = HiveCore.data(id());
        // A missing key gives an empty string, which lines and hud treat as no active search.
        return data.has("query") ? data.get("query").getAsString() : "";
    }

    @Override
    public List<String> lines(Minecraft client) {
        String query = query();
        if (query.isBlank()) {
            return List.of(
                description(),
                "Try oak_log, diamond, or the item name in your language.",
                "This tool only searches items you already carry."
            );
        }

        List<String> out = new ArrayList<>();
        out.add("Search: " + query + " | Total: " + HiveCore.count(query));
        // Slot numbers are shown one-based, so index 0 prints as "Slot 1".
        for (int i = 0; i < client.player.getInventory().getContainerSize(); i++) {
            ItemStack stack = client.player.getInventory().getItem(i);
            if (!stack.isEmpty() && HiveCore.matches(stack, query)) {
                out.add("Slot " + (i + 1) + ": " + stack.getHoverName().getString() + " x " + stack.getCount());
                // header line plus at most seven matching slots
                if (out.size() >= 8) break;
            }
        }
        // A list holding only the header means no slot matched.
        if (out.size() == 1) out.add("No matching items in your inventory.");
        return out;
    }

    @Override
    public List<Action> actions() {
        return List.of(
            new Action("Search inventory", () -> HiveCore.form("Pack Finder", "Item name or ID", input -> {
                // Blank input or input over 60 characters is rejected before anything is stored.
                // For example, a 61-character name throws with this message.
                if (input.isBlank() || input.length() > 60) throw new IllegalArgumentException("Enter an item name up to 60 characters.");
                HiveCore.data(id()).addProperty("query", input);
                HiveCore.save();
            })),
            new Action("Clear search", () -> {
                HiveCore.data(id()).remove("query");
                HiveCore.save();
                HiveCore.open(id());
            })
        );
    }

    @Override
    public String hud(Minecraft client) {
        String query = query();
        // With no search set, hud returns null instead of a text line.
        if (query.isBlank()) return null;
        return "Inventory: " + query + " = " + HiveCore.count(query);
    }
}

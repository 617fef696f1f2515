/*
 * Keeps a persisted list of material targets, each an "item" name and "count", in the JSON data
 * HiveCore holds for this feature, and compares each target against the held count from
 * HiveCore.count. The panel lines, the HUD summary and the three actions all read or edit the same
 * live array from items(), and every edit is followed by HiveCore.save(). The two cleanup actions
 * also reopen the feature through HiveCore.open.
 */
package nl.galvivo.adventure.features;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.minecraft.client.Minecraft;

import nl.galvivo.adventure.core.HiveCore;
import nl.galvivo.adventure.core.HiveFeature;

public final class BuildList implements ClientModInitializer, HiveFeature {
    @Override public String id() { return "buildlist"; }
    @Override public String title() { return "Build List"; }
    @Override public String description() { return "Your building materials checklist, matched to your actual inventory."; }

    @Override
    public void onInitializeClient() {
        HiveCore.register(this);
    }

    /**
     * Creates an empty "items" array on first access, so callers never see null, and returns the
     * stored array itself, so edits land directly in the feature's data.
     */
    private JsonArray items() {
        JsonObject data = HiveCore.data(id());
        if (!data.has("items")) data.add("items", new JsonArray());
        return data.getAsJsonArray("items");
    }

    @Override
    public List<String> lines(Minecraft client) {
        List<String> lines = new ArrayList<>();
        lines.add("Materials in your inventory / target:");
        for (var element : items()) {
            JsonObject item = element.getAsJsonObject();
            String name = item.get("item").getAsString();
            int target = item.get("count").getAsInt();
            int held = HiveCore.count(name);
            lines.add((held >= target ? "[DONE] " : "[ ] ") + name + ": " + held + " / " + target);
            // With the header counted, this stops after seven material lines, so at most seven of
            // up to sixteen entries are listed.
            if (lines.size() >= 8) break;
        }
        if (items().isEmpty()) lines.add("Add materials such as: 64 minecraft:oak_log");
        return lines;
    }

    @Override
    public List<Action> actions() {
        return List.of(
            new Action("Add / update material", () -> HiveCore.form("Build List", "Example: 64 minecraft:oak_log", value -> {
                // The limit of 2 keeps spaces inside the name: "64 minecraft:oak_log" gives ["64",
                // "minecraft:oak_log"]. A non-numeric amount makes parseInt throw
                // NumberFormatException, itself an IllegalArgumentException.
                String[] parts = value.split("\\s+", 2);
                if (parts.length != 2) throw new IllegalArgumentException("Use: amount item_name");
                int target = Integer.parseInt(parts[0]);
                String item = parts[1].trim();
                if (target < 1 || target > 4096 || item.length() > 60) throw new IllegalArgumentException("Choose 1–4096 items with a valid name.");
                JsonArray array = items();
                for (var element : array) {
                    JsonObject entry = element.getAsJsonObject();
                    // A name already present, ignoring case, has its count replaced and returns
                    // before the 16-entry cap, so updates still work on a full list.
                    if (entry.get("item").getAsString().equalsIgnoreCase(item)) { entry.addProperty("count", target); HiveCore.save(); return; }
                }
                if (array.size() >= 16) throw new IllegalArgumentException("Your checklist has 16 materials. Remove completed entries first.");
                JsonObject entry = new JsonObject(); entry.addProperty("item", item); entry.addProperty("count", target);
                array.add(entry); HiveCore.save();
            })),
            new Action("Remove completed", () -> {
                JsonArray array = items();
                // Walking backwards keeps the indices of unvisited entries unchanged when entry i
                // is removed.
                for (int i = array.size() - 1; i >= 0; i--) {
                    JsonObject entry = array.get(i).getAsJsonObject();
                    if (HiveCore.count(entry.get("item").getAsString()) >= entry.get("count").getAsInt()) array.remove(i);
                }
                HiveCore.save(); HiveCore.open(id());
            }),
            new Action("Clear checklist", () -> { HiveCore.data(id()).add("items", new JsonArray()); HiveCore.save(); HiveCore.open(id()); })
        );
    }

    @Override
    public String hud(Minecraft client) {
        int complete = 0;
        for (var element : items()) {
            JsonObject item = element.getAsJsonObject();
            if (HiveCore.count(item.get("item").getAsString()) >= item.get("count").getAsInt()) complete++;
        }
        // With three entries, two of them met, this yields "Build List: 2 / 3 materials ready"; an
        // empty list gives null.
        return items().isEmpty() ? null : "Build List: " + complete + " / " + items().size() + " materials ready";
    }
}

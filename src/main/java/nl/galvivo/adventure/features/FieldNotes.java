/*
 * Keeps a notebook of short text notes, each tagged with the player's block coordinates and a
 * timestamp, held as a JSON array in this feature's HiveCore data. The feature registers itself
 * with HiveCore at client start. lines() renders the note count and the latest five notes, and
 * actions() offers writing a note, echoing the last ten to chat, and removing the newest. Every
 * path reaches the array through notes(), and both mutating actions call HiveCore.save()
 * afterward.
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

public final class FieldNotes implements ClientModInitializer, HiveFeature {
    @Override public String id() { return "fieldnotes"; }
    @Override public String title() { return "Field Notes"; }
    @Override public String description() { return "A private notebook for discoveries, ideas and coordinates."; }
    @Override public void onInitializeClient() { HiveCore.register(this); }

    /**
     * Adds an empty "notes" array when the key is absent, so a fresh data object yields an empty
     * list rather than a missing key.
     */
    private JsonArray notes() {
        JsonObject data = HiveCore.data(id());
        if (!data.has("notes")) data.add("notes", new JsonArray());
        return data.getAsJsonArray("notes");
    }

    @Override
    public List<String> lines(Minecraft client) {
        List<String> lines = new ArrayList<>();
        JsonArray notes = notes();
        lines.add(notes.size() + " notes in this world. Notes stay on your computer.");
        // Only the five most recent notes are listed
        for (int index = Math.max(0, notes.size() - 5); index < notes.size(); index++) {
            JsonObject note = notes.get(index).getAsJsonObject();
            // Numbers use the note's position in the whole notebook, so with 12 notes the listed
            // entries are 8 to 12. Coordinates print through JsonElement.toString, so a stored 64
            // shows as 64.
            lines.add((index + 1) + ". " + note.get("text").getAsString() + " ("
                    + note.get("x") + ", " + note.get("y") + ", " + note.get("z") + ")");
        }
        if (notes.isEmpty()) lines.add("Write down your first discovery!");
        return lines;
    }

    @Override
    public List<Action> actions() {
        return List.of(
                new Action("Write a note", () -> HiveCore.form("Field Notes", "Your discovery or idea (max 160 characters)", text -> {
                    Minecraft client = Minecraft.getInstance();
                    if (client.player == null) return;
                    // Runs before the notebook is touched, so rejected text leaves the data
                    // unchanged.
                    if (text.isBlank() || text.length() > 160) throw new IllegalArgumentException("Write a note of 1–160 characters.");
                    JsonArray notes = notes();
                    // The 100-note cap is checked before a new note object is built or added.
                    if (notes.size() >= 100) throw new IllegalArgumentException("Notebook full. Remove a note first.");
                    JsonObject note = new JsonObject();
                    note.addProperty("text", text);
                    note.addProperty("x", client.player.getBlockX());
                    note.addProperty("y", client.player.getBlockY());
                    note.addProperty("z", client.player.getBlockZ());
                    note.addProperty("time", System.currentTimeMillis());
                    notes.add(note);
                    HiveCore.save();
                })),
                new Action("Show notes in chat", () -> {
                    JsonArray notes = notes();
                    // Only the ten most recent notes are sent to chat
                    for (int index = Math.max(0, notes.size() - 10); index < notes.size(); index++) {
                        HiveCore.message((index + 1) + ". " + notes.get(index).getAsJsonObject().get("text").getAsString());
                    }
                }),
                new Action("Remove latest note", () -> {
                    JsonArray notes = notes();
                    // On an empty notebook nothing is removed, but the data is still saved and the
                    // page reopened.
                    if (!notes.isEmpty()) notes.remove(notes.size() - 1);
                    HiveCore.save();
                    HiveCore.open(id());
                })
        );
    }
}

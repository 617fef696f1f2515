/*
 * Stores two block corners, A and B, as x, y, z JSON arrays in this feature's data object and
 * turns them into a measurement box for its panel and HUD. The two mark actions call mark, which
 * takes the targeted block or the player's own position, writes the corner, saves and reopens the
 * panel. box rebuilds the measurement from the stored corners on every call. lines and hud
 * therefore show the prompt or nothing until both corners exist.
 */
package nl.galvivo.adventure.features;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Locale;

import net.fabricmc.api.ClientModInitializer;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.BlockHitResult;

import nl.galvivo.adventure.core.HiveCore;
import nl.galvivo.adventure.core.HiveFeature;
import nl.galvivo.adventure.core.RulerMath;

public final class BuilderLens implements ClientModInitializer, HiveFeature {
    public String id() { return "builderlens"; }
    public String title() { return "Builder Lens"; }
    public String description() { return "Measure two blocks: width, height, depth and building volume."; }

    @Override public void onInitializeClient() { HiveCore.register(this); }
    private JsonObject data() { return HiveCore.data(id()); }

    private void mark(String key) {
        Minecraft client = Minecraft.getInstance();
        // Without a player there is no position to record, so marking does nothing.
        if (client.player == null) return;
        // Uses the block under the crosshair only for a block hit; when looking at air or an
        // entity, the player's own block position is recorded instead.
        BlockPos pos = client.hitResult instanceof BlockHitResult hit ? hit.getBlockPos() : client.player.blockPosition();
        JsonArray point = new JsonArray();
        point.add(pos.getX()); point.add(pos.getY()); point.add(pos.getZ());
        // Replaces any earlier corner under the same key, so marking A twice keeps only the second
        // point.
        data().add(key, point);
        HiveCore.save();
        HiveCore.message("Corner " + key.toUpperCase() + ": " + pos.getX() + ", " + pos.getY() + ", " + pos.getZ());
        HiveCore.open(id());
    }

    private RulerMath.Box box() {
        JsonObject data = data();
        // Returns null until both corners are stored, and every caller treats null as not measured
        // yet.
        if (!data.has("a") || !data.has("b")) return null;
        JsonArray a = data.getAsJsonArray("a");
        JsonArray b = data.getAsJsonArray("b");
        // Reads indices 0, 1 and 2 as x, y and z, the order mark wrote them.
        return RulerMath.between(a.get(0).getAsInt(), a.get(1).getAsInt(), a.get(2).getAsInt(), b.get(0).getAsInt(), b.get(1).getAsInt(), b.get(2).getAsInt());
    }

    @Override public List<String> lines(Minecraft client) {
        RulerMath.Box box = box();
        if (box == null) return List.of(description(), "Look at a block, then mark A. Do the same for B.", "Inclusive measurements count both corner blocks.", "A: " + (data().has("a") ? data().get("a") : "not marked"), "B: " + (data().has("b") ? data().get("b") : "not marked"));
        // Locale.ROOT keeps the decimal separator a dot whatever the user's locale, giving 3.46
        // rather than 3,46.
        return List.of(
                "Width: " + box.width() + "   Height: " + box.height() + "   Depth: " + box.depth(),
                "Bounding box volume: " + box.blocks() + " blocks",
                String.format(Locale.ROOT, "Corner-to-corner distance: %.2f blocks", box.distance()),
                "This is a measurement, not an automatic building tool."
        );
    }

    /**
     * Clearing removes both corners and saves, so box then returns null and the panel falls back
     * to the prompt.
     */
    @Override public List<Action> actions() {
        return List.of(
                new Action("Mark A (look at block)", () -> mark("a")),
                new Action("Mark B (look at block)", () -> mark("b")),
                new Action("Clear measurement", () -> { data().remove("a"); data().remove("b"); HiveCore.save(); HiveCore.open(id()); })
        );
    }

    /**
     * Gives null instead of text until both corners are marked.
     */
    @Override public String hud(Minecraft client) {
        RulerMath.Box box = box();
        return box == null ? null : "Ruler: " + box.width() + " x " + box.height() + " x " + box.depth() + " blocks";
    }
}

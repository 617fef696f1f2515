/*
 * Registers this feature with the shared core when the client starts, then supplies it with text
 * lines and clickable actions. The lines depend on whether the core reports a link: without one
 * the player sees fixed hints, and with one the code reads player counts, world and PvP state from
 * the core's shared snapshot. Actions send chat commands through the core, collect a question in a
 * form, or open the community page in a browser.
 */
package nl.galvivo.adventure.features;

import com.google.gson.JsonObject;

import java.awt.Desktop;
import java.net.URI;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.minecraft.client.Minecraft;

import nl.galvivo.adventure.core.HiveCore;
import nl.galvivo.adventure.core.HiveFeature;

/** Friendly desk for HIVE help, AI questions and community access. */
public final class GuideDesk implements ClientModInitializer, HiveFeature {
    @Override public String id() { return "guidedesk"; }
    @Override public String title() { return "HIVE Guide Desk"; }
    @Override public String description() { return "A friendly control desk for HIVE help, AI questions and community access."; }

    @Override
    public void onInitializeClient() {
        HiveCore.register(this);
    }

    @Override
    public List<String> lines(Minecraft client) {
        if (!HiveCore.linked()) {
            return List.of(description(), "Join the HIVE server for live information.",
                "H opens your Adventure Pack menu.",
                "V opens Simple Voice Chat; microphone permissions may be needed.");
        }

        // The snapshot is only read after the link check. The world and pvp values are converted
        // with getAsString and getAsBoolean, so both keys must be present. Player counts are
        // joined as raw JSON elements, so numbers appear as, for example, "12 / 20".
        JsonObject data = HiveCore.snapshot;
        return List.of(
            "HIVE players: " + data.get("onlinePlayers") + " / " + data.get("maxPlayers"),
            "World: " + data.get("world").getAsString(),
            "PvP: " + (data.get("pvp").getAsBoolean() ? "enabled" : "disabled"),
            "HIVE AI answers Minecraft questions. It does not execute commands.",
            "Use the private account form for Game Master access.",
            "V: voice chat settings. H: HIVE tools.");
    }

    @Override
    public List<Action> actions() {
        return List.of(
            new Action("Ask HIVE AI", () -> HiveCore.form("Ask HIVE", "Your Minecraft question (no passwords)", question -> {
                // Empty or whitespace-only input throws here, so no command without a question is
                // ever sent.
                if (question.isBlank()) throw new IllegalArgumentException("Enter a question.");
                HiveCore.command("hive vraag " + question);
            })),
            new Action("HIVE server help", () -> HiveCore.command("hive")),
            new Action("Game Master access", () -> HiveCore.command("hive beheer")),
            new Action("Community website", () -> {
                try {
                    Desktop.getDesktop().browse(URI.create("https://adventure-guild.example/minecraft/community"));
                } catch (Exception ignored) {
                    // No desktop browser available: tell the player where to go instead
                    HiveCore.message("Open https://adventure-guild.example/minecraft/community in your browser.");
                }
            })
        );
    }
}

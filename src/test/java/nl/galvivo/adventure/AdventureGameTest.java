/*
 * Exercises start-up, the pack menu, tool screens, enable toggles, HUD rows, forms and the JSON
 * store in one game that is started once for the whole class. Before the game starts, setup writes
 * a store with Night Owl switched off, so the toggle test begins from a stored choice. All tests
 * share that game, its directory and its state, so each one starts with "leave" or "join" to set
 * its own footing. Play captures the printed output of every step for the assertions, and store()
 * rereads the config file to show what was written.
 */
package nl.galvivo.adventure;

import static nl.galvivo.adventure.Play.send;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Start, menu, tool screens, toggle, HUD, forms and the local store, through the stand-in game. */
class AdventureGameTest {
    /**
     * Menu button labels in display order; entry i pairs with IDS.get(i), and the command loop in
     * the tool-screen test depends on that pairing.
     */
    static final List<String> TITLES = List.of("Build List", "Builder Lens", "Explorer Badges", "Field Notes", "HIVE Guide Desk",
            "Night Owl", "Pack Finder", "Quest Book", "Tool Guard", "Trailkeeper");
    /**
     * Ids as typed after /hive and as keys under "enabled" in the store, in the same order as
     * TITLES.
     */
    static final List<String> IDS = List.of("buildlist", "builderlens", "explorerbadges", "fieldnotes", "guidedesk", "nightowl", "packfinder", "questbook", "toolguard", "trailkeeper");
    /**
     * JUnit creates this once for the class and it becomes the game directory, so the config file
     * persists from one test to the next.
     */
    @TempDir static Path dir;
    static String started;

    @BeforeAll
    static void start() throws Exception {
        // Night Owl was switched off in an earlier run.
        Files.createDirectories(dir.resolve("config"));
        // Written before Play.start so the game reads it at start-up; the toggle test expects the
        // Night Owl screen to show Disabled because of it.
        Files.writeString(dir.resolve("config/hive-adventure.json"), "{\"enabled\":{\"nightowl\":false}}");
        started = Play.start(dir);
    }

    /**
     * Parses the file on every call, so a check sees what the game last saved.
     */
    static JsonObject store() throws Exception { return JsonParser.parseString(Files.readString(dir.resolve("config/hive-adventure.json"))).getAsJsonObject(); }

    @Test
    void startCreatesTheEntrypointsOfFabricModJsonInOrder() {
        // The core entrypoint is the starting point; each tool's entrypoint must print after the
        // previous one.
        int at = started.indexOf("entrypoint nl.galvivo.adventure.core.HiveCore");
        for (String tool : List.of("BuildList", "BuilderLens", "ExplorerBadges", "FieldNotes", "GuideDesk", "NightOwl", "PackFinder", "QuestBook", "ToolGuard", "Trailkeeper")) {
            // The trailing newline makes only the exact class name count as a match.
            int next = started.indexOf("entrypoint nl.galvivo.adventure.features." + tool + "\n");
            assertTrue(next > at, tool);
            at = next;
        }
    }

    @Test
    void menuOpensByKeyNameKeyCodeAndCommand() {
        // Leaving first means the key is pressed outside any world an earlier test left open; a
        // tick follows before the screen is read.
        send("leave", "key key.hive.menu", "tick");
        String menu = send("screen");
        assertTrue(menu.contains("HiveScreen: HIVE Adventure Pack"));
        TITLES.forEach(title -> assertTrue(menu.contains("[button] " + title + "\n"), title));
        assertTrue(menu.contains("Multiplayer tools connect when you join HIVE"));
        assertTrue(send("click Back to game", "screen").contains("TitleScreen"));
        // 72 is InputConstants.KEY_H, the raw code of the same menu key.
        assertTrue(send("key 72", "tick", "screen").contains("HiveScreen"));
        // After a sync with schema 1 and server HIVE, the menu shows the connected line instead of
        // the join hint seen above.
        send("join 127.0.0.1", "sync {\"schema\":1,\"server\":\"HIVE\"}");
        assertTrue(send("chat /hivepack", "screen").contains("Connected to HIVE server"));
    }

    @Test
    void toolScreensOpenByCommandOwnKeyAndMenuButton() {
        send("leave", "key key.hive.fieldnotes", "tick");
        String placeholder = send("screen");
        // Outside a world the tool screen still opens, putting the join hint above the description
        // and buttons.
        assertTrue(placeholder.contains("Field Notes\nJoin a world to use this tool.\nA private notebook"));
        assertTrue(placeholder.contains("[button] Write a note\n[button] Show notes in chat\n[button] Remove latest note\n"));
        assertTrue(placeholder.contains("[button] Enabled (click to disable)\n[button] All HIVE tools"));
        send("join 127.0.0.1");
        // Each /hive<id> must open a screen headed by the matching title, which relies on TITLES
        // and IDS sharing one order.
        for (int i = 0; i < IDS.size(); i++) assertTrue(send("chat /hive" + IDS.get(i), "screen").contains("HIVE ADVENTURE\n" + TITLES.get(i) + "\n"), IDS.get(i));
        assertTrue(send("chat /hivepack", "click Trailkeeper", "screen").contains("Trailkeeper\nSave your own waypoint"));
        assertTrue(send("click All HIVE tools", "screen").contains("Your tools. Your adventure."));
    }

    @Test
    void toggleFollowsTheStoredChoiceAndSilencesADisabledTool() throws Exception {
        // Health 5 and light 0 set up both the low-health chat warning and the dark-area HUD row,
        // so only the toggle changes between the two checks.
        send("join 127.0.0.1", "health 5", "light 0");
        assertTrue(send("chat /hivenightowl", "screen").contains("[button] Disabled (click to enable)"));
        String silent = send("tick 20", "hud");
        assertFalse(silent.contains("Night Owl"));
        assertTrue(send("click Disabled (click to enable)", "screen").contains("[button] Enabled (click to disable)"));
        // The click alone must already have saved the choice to the store file.
        assertTrue(store().getAsJsonObject("enabled").get("nightowl").getAsBoolean());
        String awake = send("tick 20", "hud");
        assertTrue(awake.contains("[CHAT] [HIVE] Night Owl: Your health is low."));
        assertTrue(awake.contains("Night Owl: dark area"));
        // Turns Night Owl off again and restores health and light, so later tests in this shared
        // game see no Night Owl output.
        send("chat /hivenightowl", "click Enabled (click to disable)", "health 20", "light 15");
        assertFalse(store().getAsJsonObject("enabled").get("nightowl").getAsBoolean());
    }

    @Test
    void hudPrintsTheRowsOfEnabledToolsInIdOrder() {
        // Marks a waypoint at x 40 and then moves to x 0, which places the waypoint 40 blocks east
        // for the HUD.
        send("join singleplayer Hud", "pos 40 64 0", "chat /hivetrailkeeper", "click Mark current position", "pos 0 64 0");
        Play.form("packfinder", "Search inventory", "oak");
        // endsWith checks that these are the only two rows and that packfinder's row comes before
        // trailkeeper's, following id order.
        assertTrue(send("give minecraft:oak_log 3", "hud").endsWith("> hud\nInventory: oak = 3\nWaypoint: 40m East\n"));
    }

    @Test
    void formHandsOnTrimmedTextOrStaysOpenWithTheMessage() {
        send("join 127.0.0.1");
        // The padding is trimmed before the search is kept, and a valid value returns to the pack
        // menu.
        Play.form("packfinder", "Search inventory", "  diamond  ");
        assertTrue(send("screen").contains("Your tools. Your adventure."));
        assertTrue(send("chat /hivepackfinder", "screen").contains("Search: diamond | Total: 0"));
        // Blank input is refused with a chat message and the form stays open.
        String refused = Play.form("packfinder", "Search inventory", "   ");
        assertTrue(refused.contains("[CHAT] [HIVE] Enter an item name up to 60 characters."));
        assertTrue(send("screen").contains("HiveForm: Pack Finder"));
        assertTrue(send("click Cancel", "screen").contains("Your tools. Your adventure."));
    }

    @Test
    void dataIsKeptPerPlayerServerAndDimensionThroughTheNextFile() throws Exception {
        send("join Play.HIVE.example", "pos 7 70 -3", "chat /hivetrailkeeper", "click Mark current position");
        // Expected store key: the name-based UUID of "OfflinePlayer:Player", the host in lower
        // case and the dimension id, joined by bars.
        String key = java.util.UUID.nameUUIDFromBytes("OfflinePlayer:Player".getBytes()) + "|play.hive.example|minecraft:overworld";
        assertEquals(7, store().getAsJsonObject("worlds").getAsJsonObject(key).getAsJsonObject("trailkeeper").get("x").getAsInt());
        // A save must not leave the .next file behind.
        assertFalse(Files.exists(dir.resolve("config/hive-adventure.json.next")));
    }
}

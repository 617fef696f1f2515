/*
 * Covers the eight tools that read the player and the world: Build List, Builder Lens, Explorer
 * Badges, Field Notes, Night Owl, Pack Finder, Tool Guard and Trailkeeper. All tests share one
 * game started once, but each joins a singleplayer world of its own name, so data kept per world
 * stays apart between tests. Tool forms are filled through Play.form. Game input such as pos,
 * give, equip, look and tick goes through send, and the checks read the captured screen, chat and
 * HUD text.
 */
package nl.galvivo.adventure;

import static nl.galvivo.adventure.Play.form;
import static nl.galvivo.adventure.Play.send;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The eight tools that read the player and the world, each in a world of its own. */
class WorldToolsTest {
    @TempDir static Path dir;

    @BeforeAll
    static void start() { Play.start(dir); }

    @Test
    void buildListChecksMaterialsAgainstTheInventory() {
        send("join singleplayer Build", "give minecraft:oak_log 40");
        form("buildlist", "Add / update material", "64 minecraft:oak_log");
        // The same item in other case replaces the target of 64 with 32, so the list still holds
        // two materials.
        form("buildlist", "Add / update material", "32 Minecraft:Oak_Log");
        form("buildlist", "Add / update material", "10 Birch Planks");
        String list = send("chat /hivebuildlist", "screen", "hud");
        // 40 in the inventory against 32 needed marks oak done; Birch Planks matches no inventory
        // item, so it counts 0.
        assertTrue(list.contains("[DONE] minecraft:oak_log: 40 / 32\n[ ] Birch Planks: 0 / 10\n"));
        assertTrue(list.contains("Build List: 1 / 2 materials ready"));
        String left = send("click Remove completed", "screen");
        assertFalse(left.contains("oak_log"));
        assertTrue(left.contains("[ ] Birch Planks: 0 / 10"));
        assertTrue(send("click Clear checklist", "screen").contains("Add materials such as: 64 minecraft:oak_log"));
    }

    @Test
    void formsRefuseBadInputWithTheirMessage() {
        send("join singleplayer Forms");
        // Without both an amount and a name, the form gives the usage hint.
        assertTrue(form("buildlist", "Add / update material", "oak").contains("[CHAT] [HIVE] Use: amount item_name"));
        // A non-numeric amount passes on the NumberFormatException message as it stands.
        assertTrue(form("buildlist", "Add / update material", "many oak").contains("[CHAT] [HIVE] For input string: \"many\""));
        // 0 and 4097 lie just outside 1–4096, and a 61-character name is one character too long.
        for (String bad : new String[] {"0 oak", "4097 oak", "5 " + "o".repeat(61)})
            assertTrue(form("buildlist", "Add / update material", bad).contains("[CHAT] [HIVE] Choose 1–4096 items with a valid name."), bad);
        for (int i = 1; i <= 16; i++) form("buildlist", "Add / update material", "1 item" + i);
        // Sixteen materials is the cap, so a seventeenth new item is refused.
        assertTrue(form("buildlist", "Add / update material", "1 item17").contains("Your checklist has 16 materials."));
        // At the cap, updating an item already listed is still allowed, and the match ignores
        // case.
        assertFalse(form("buildlist", "Add / update material", "9 ITEM16").contains("[CHAT]"));
        // 161 characters is one over the limit of 160.
        assertTrue(form("fieldnotes", "Write a note", "n".repeat(161)).contains("[CHAT] [HIVE] Write a note of 1–160 characters."));
        // One hundred notes fill the notebook, so the next one is refused.
        for (int i = 1; i <= 100; i++) form("fieldnotes", "Write a note", "note " + i);
        assertTrue(form("fieldnotes", "Write a note", "one more").contains("[CHAT] [HIVE] Notebook full. Remove a note first."));
        assertTrue(form("packfinder", "Search inventory", "p".repeat(61)).contains("[CHAT] [HIVE] Enter an item name up to 60 characters."));
        // 0 and 51 are refused and "ten" is not a number; the last test shows that 50 is accepted.
        for (String bad : new String[] {"0", "51", "ten"})
            assertTrue(form("toolguard", "Set warning percentage", bad).contains("[CHAT] [HIVE]"), bad);
        // After a refusal the form is still open.
        assertTrue(send("screen").contains("HiveForm: Tool Guard"));
    }

    @Test
    void builderLensMeasuresBetweenTwoMarkedCorners() {
        // look sets the targeted block, which corner A uses.
        send("join singleplayer Lens", "chat /hivebuilderlens", "look 10 64 5");
        assertTrue(send("click Mark A (look at block)").contains("[CHAT] [HIVE] Corner A: 10, 64, 5"));
        // With no block targeted, corner B takes the player's position rounded down: 3.5 → 3 and
        // -2.5 → -3.
        assertTrue(send("look none", "pos 3.5 70 -2.5", "click Mark B (look at block)").contains("[CHAT] [HIVE] Corner B: 3, 70, -3"));
        String measured = send("screen", "hud");
        // Sizes include both corners: 10-3+1 = 8, 70-64+1 = 7, 5-(-3)+1 = 9; 8 × 7 × 9 = 504; the
        // distance is √(7² + 6² + 8²) = √149 ≈ 12.21.
        assertTrue(measured.contains("Width: 8   Height: 7   Depth: 9\nBounding box volume: 504 blocks\nCorner-to-corner distance: 12.21 blocks"));
        assertTrue(measured.contains("Ruler: 8 x 7 x 9 blocks"));
        assertFalse(send("click Clear measurement", "hud").contains("Ruler"));
    }

    @Test
    void explorerBadgesCountWalkedStepsChunksAndSeconds() {
        send("join singleplayer Explore");
        String walked = "";
        // The positions fall in chunks -1, 0, 2, 3, 5, 7 and 14, which gives the seven chunks
        // expected below.
        for (String x : new String[] {"-1", "1", "32", "63", "94", "125", "225"}) walked += send("pos " + x + " 64 0", "tick 20");
        // 2 + 4 x 31 blocks walked; the step of 100 is not counted. Block -1 lies in chunk -1.
        assertTrue(walked.indexOf("Explorer Badge earned: First Trail!") == walked.lastIndexOf("Explorer Badge earned: First Trail!"));
        String log = send("chat /hiveexplorerbadges", "screen");
        // Seven rounds of 20 ticks are 140 ticks, under a minute at 20 ticks a second, so the time
        // reads 0 minutes.
        assertTrue(log.contains("Distance observed: 126 blocks\nChunks visited: 7\nTime in this world: 0 minutes\nBadges: First Trail\n"));
        assertTrue(send("click Save adventure log").contains("[CHAT] [HIVE] Your exploration log is saved on this computer."));
    }

    @Test
    void fieldNotesListTheNewestAndRemoveTheLatest() {
        send("join singleplayer Notes", "pos 12 30 -8");
        // The padding around each note is trimmed, and every note records the position 12, 30, -8.
        for (int i = 1; i <= 11; i++) form("fieldnotes", "Write a note", "  note " + i + " ");
        String notes = send("chat /hivefieldnotes", "screen");
        // The screen lists only the newest five, notes 7 to 11, each numbered by its place in the
        // world's list.
        assertTrue(notes.contains("11 notes in this world.") && notes.contains("7. note 7 (12, 30, -8)\n") && notes.contains("11. note 11 (12, 30, -8)\n"));
        assertFalse(notes.contains("6. note 6"));
        String chat = send("click Show notes in chat");
        // Chat shows the newest ten, notes 2 to 11.
        assertTrue(chat.contains("[CHAT] [HIVE] 2. note 2\n") && chat.contains("[CHAT] [HIVE] 11. note 11\n") && !chat.contains("1. note 1\n"));
        assertFalse(send("click Remove latest note", "screen").contains("note 11"));
    }

    @Test
    void nightOwlWarnsOfTheMostUrgentOnceIn45Seconds() {
        // Several needs are low at once, and health is the one the warning must name.
        send("join singleplayer Night", "health 5", "food 2", "air 10", "light 0");
        assertTrue(send("chat /hivenightowl", "screen").contains("Health: 5 / 20\nFood: 2 / 20\nAir: 10 ticks\nLight at your feet: 0 / 15\n"));
        // Two rounds of 20 ticks produce a single warning, because the next one waits 45 seconds.
        String warned = send("tick 20", "tick 20");
        assertTrue(warned.contains("[CHAT] [HIVE] Night Owl: Your health is low. Find a safe spot."));
        assertTrue(warned.indexOf("Night Owl:") == warned.lastIndexOf("Night Owl:"));
        assertTrue(send("hud").contains("Night Owl: dark area"));
        // Light 1 is already enough to clear the dark-area row.
        assertFalse(send("light 1", "hud").contains("Night Owl"));
    }

    @Test
    void packFinderSearchesTheInventory() {
        // The birch log carries a custom name; the search for "log" still finds it, and slots are
        // numbered from 1, so stone in slot 2 is skipped.
        send("join singleplayer Pack", "give minecraft:oak_log 10", "give minecraft:stone 3", "give minecraft:birch_log 5 Birch Wood");
        form("packfinder", "Search inventory", "log");
        String found = send("chat /hivepackfinder", "screen", "hud");
        assertTrue(found.contains("Search: log | Total: 15\nSlot 1: Oak Log x 10\nSlot 3: Birch Wood x 5\n"));
        // The HUD total is 10 oak + 5 birch = 15.
        assertTrue(found.contains("Inventory: log = 15"));
        form("packfinder", "Search inventory", "diamond");
        assertTrue(send("chat /hivepackfinder", "screen").contains("No matching items in your inventory."));
        assertFalse(send("click Clear search", "hud").contains("Inventory"));
    }

    @Test
    void toolGuardWarnsOncePerItemTypeAtTheThreshold() {
        send("join singleplayer Guard");
        assertTrue(send("chat /hivetoolguard", "screen").contains("No damageable equipment is currently equipped."));
        // 1561 maximum less 1500 damage leaves 61; the shield is undamaged.
        send("equip mainhand minecraft:diamond_pickaxe 1561 1500", "equip offhand minecraft:shield 336 0");
        assertTrue(send("screen").contains("Diamond Pickaxe: 61 / 1561\nShield: 336 / 336\n"));
        String first = send("tick 20");
        // 61 of 1561 is 3.9%, printed as 3%.
        assertTrue(first.contains("[CHAT] [HIVE] Tool Guard: Diamond Pickaxe has 61 durability left (3%)."));
        assertFalse(first.contains("Shield"));
        String second = send("equip head minecraft:iron_helmet 165 150", "tick 20");
        // The helmet at 15 of 165 is 9%; the pickaxe is not warned a second time.
        assertTrue(second.contains("Iron Helmet has 15 durability left (9%)") && !second.contains("Pickaxe"));
        form("toolguard", "Set warning percentage", "50");
        assertTrue(send("chat /hivetoolguard", "screen").contains("Warning threshold: 50% remaining."));
    }

    @Test
    void trailkeeperGuidesToTheWaypointOfThisWorldOnly() {
        send("join singleplayer Trail", "pos 100.4 64 100.6", "chat /hivetrailkeeper");
        assertTrue(send("click Mark current position").contains("Your Trailkeeper waypoint is saved."));
        String guide = send("pos 110 64 90", "screen", "hud");
        // From x 110, z 90 to 100, 100 the offset is -10, +10: √200 ≈ 14.1, and west plus south
        // reads Southwest.
        assertTrue(guide.contains("Destination: X 100  Y 64  Z 100\nDistance: 14.1 blocks\nDirection: Southwest\n"));
        assertTrue(guide.contains("Waypoint: 14m Southwest"));
        // Offset -30 in x and -1 in z gives √901 ≈ 30, shown as 30m West.
        assertTrue(send("pos 130 64 101", "hud").contains("Waypoint: 30m West"));
        // Offset -1, +1 is about 1.4 blocks, shown as 1m, and already counts as arrived.
        assertTrue(send("pos 101 64 99", "hud").contains("Waypoint: 1m You are here!"));
        // The waypoint belongs to the Trail world, so it vanishes in another world and returns
        // when Trail is joined again.
        assertFalse(send("join singleplayer Elsewhere", "hud").contains("Waypoint"));
        assertTrue(send("join singleplayer Trail", "hud").contains("Waypoint"));
        assertFalse(send("chat /hivetrailkeeper", "click Clear waypoint", "hud").contains("Waypoint"));
    }
}

/*
 * Checks the link to the HIVE server: the hello message, snapshot syncs, server commands, and the
 * two tools that read the snapshot, Guide Desk and Quest Book. One game serves every test, and
 * each test joins first. sync() wraps the given fields in a snapshot carrying schema 1 and server
 * HIVE. Some tests read and age HiveCore's static snapshot fields directly.
 */
package nl.galvivo.adventure;

import static nl.galvivo.adventure.Play.form;
import static nl.galvivo.adventure.Play.send;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import nl.galvivo.adventure.core.HiveCore;

/** The link to the stand-in HIVE server, Guide Desk and Quest Book. */
class ServerLinkTest {
    @TempDir static Path dir;

    @BeforeAll
    static void start() { Play.start(dir); }

    /**
     * The fields must be empty or begin with a comma, because they are pasted in right after the
     * server field.
     */
    static String sync(String fields) { return send("sync {\"schema\":1,\"server\":\"HIVE\"" + fields + "}"); }

    @Test
    void helloGoesOnlyToTheHiveServer() {
        assertTrue(send("join 127.0.0.1").contains("[SERVER] hive:hello: HIVE Adventure 1.0.0"));
        assertFalse(send("join singleplayer Home").contains("hive:hello"));
    }

    @Test
    void onlyAValidSnapshotReplacesTheOldOneAndTheLinkLapses() {
        send("join 127.0.0.1");
        sync(",\"world\":\"Alpha\",\"pvp\":true");
        assertTrue(send("chat /hivepack", "screen").contains("Connected to HIVE server"));
        // Refused in turn: schema 2, another server, a JSON array, text that is not JSON, and a
        // world name of 8200 characters; none of them may replace Alpha.
        for (String refused : new String[] {"{\"schema\":2,\"server\":\"HIVE\",\"world\":\"Beta\"}", "{\"schema\":1,\"server\":\"Other\",\"world\":\"Beta\"}",
                "[1]", "no json", "{\"schema\":1,\"server\":\"HIVE\",\"world\":\"" + "B".repeat(8200) + "\"}"})
            send("sync " + refused);
        assertEquals("Alpha", HiveCore.snapshot.get("world").getAsString());
        // Moves the snapshot time back 30 seconds, after which the menu must treat the link as
        // lapsed.
        HiveCore.snapshotAt -= 30_000;
        assertTrue(send("chat /hivepack", "screen").contains("Multiplayer tools connect when you join HIVE"));
        sync("");
        // After leaving, the menu shows the join hint again even though a snapshot was just
        // synced.
        assertTrue(send("leave", "key 72", "tick", "screen").contains("Multiplayer tools connect when you join HIVE"));
    }

    @Test
    void commandsCloseTheScreenAndDropUnsafeLines() {
        send("join 127.0.0.1", "chat /hiveguidedesk");
        // The help button sends "hive" and closes the screen, so the next step finds none open.
        assertTrue(send("click HIVE server help", "screen").contains("[SERVER] command: hive\n> screen\nNo screen open"));
        // A command containing a newline and one of 450 characters are both dropped; only the
        // 449-character command reaches the server.
        String dropped = Play.capture(() -> { HiveCore.command("hive\nquest"); HiveCore.command("x".repeat(450)); HiveCore.command("y".repeat(449)); });
        assertEquals("[SERVER] command: " + "y".repeat(449) + "\n", dropped);
    }

    @Test
    void guideDeskShowsTheSnapshotAndSendsRequests() {
        assertTrue(send("join 127.0.0.1", "chat /hiveguidedesk", "screen").contains("Join the HIVE server for live information."));
        sync(",\"onlinePlayers\":3,\"maxPlayers\":20,\"world\":\"Adventure\",\"pvp\":false");
        assertTrue(send("chat /hiveguidedesk", "screen").contains("HIVE players: 3 / 20\nWorld: Adventure\nPvP: disabled\n"));
        // The question is trimmed and sent after "hive vraag".
        assertTrue(form("guidedesk", "Ask HIVE AI", " How do I tame a fox? ").contains("[SERVER] command: hive vraag How do I tame a fox?"));
        String blank = form("guidedesk", "Ask HIVE AI", "  ");
        assertTrue(blank.contains("[CHAT] [HIVE] Enter a question.") && !blank.contains("[SERVER]"));
        assertTrue(send("chat /hiveguidedesk", "click Game Master access").contains("[SERVER] command: hive beheer"));
        assertTrue(send("chat /hiveguidedesk", "click Community website").contains("[CHAT] [HIVE] Open https://adventure-guild.example/minecraft/community in your browser."));
    }

    @Test
    void questBookCountsTheSnapshotsQuestAndCooldown() {
        assertTrue(send("join 127.0.0.1", "chat /hivequestbook", "screen").contains("Join HIVE to receive the server's quest information."));
        send("give minecraft:cobblestone 12");
        // questReadyAt is 90 s ahead, which the book must show as 2 minutes.
        sync(",\"questItem\":\"minecraft:cobblestone\",\"questTarget\":32,\"questReward\":\"3 emeralds\",\"questReadyAt\":" + (System.currentTimeMillis() + 90_000));
        String cooling = send("chat /hivequestbook", "screen", "hud");
        assertTrue(cooling.contains("Daily quest: bring 32 minecraft:cobblestone.\nIn your inventory: 12 / 32\nReward: 3 emeralds\nNext reward in 2 minutes.\n"));
        // While the reward is cooling down, the HUD prints no Daily quest row.
        assertFalse(cooling.contains("> hud\nDaily quest"));
        // A questReadyAt of 0 is in the past, so the quest counts as ready and the HUD row
        // appears.
        sync(",\"questItem\":\"minecraft:cobblestone\",\"questTarget\":32,\"questReward\":\"3 emeralds\",\"questReadyAt\":0");
        String ready = send("chat /hivequestbook", "screen", "hud");
        assertTrue(ready.contains("The server says your daily quest is available."));
        assertTrue(ready.contains("> hud\nDaily quest: 12 / 32 minecraft:cobblestone\n"));
        assertTrue(send("click Hand in daily quest").contains("[SERVER] command: hive quest"));
        assertTrue(send("chat /hivequestbook", "click Visit the HIVE guide").contains("[SERVER] command: hive spawn"));
    }
}

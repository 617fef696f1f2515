/*
 * Starts the game in QA mode with a truncated adventure store and a camera key in uppercase hex,
 * both written before start. The tests check that the broken store is set aside and a fresh one
 * written, that QA mode opens the menu unprompted and writes hive-qa.json, and that each invalid
 * camera config leaves the camera off. All three tests share the one started game.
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

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import nl.galvivo.adventure.core.HiveCamera;

/** A start in QA mode with a broken store and a camera config whose key is not lowercase hex. */
class StartupTest {
    @TempDir static Path dir;
    static String menuAtStart;

    @BeforeAll
    static void start() throws Exception {
        System.setProperty("hive.qa", "true");
        Files.createDirectories(dir.resolve("config"));
        // JSON cut off mid-value, which cannot parse; it must be copied unchanged to
        // hive-adventure.broken.json.
        Files.writeString(dir.resolve("config/hive-adventure.json"), "{\"enabled\": {\"buildlist\": fal");
        // 64 characters, but in uppercase, so the camera stays disabled from start.
        Files.writeString(dir.resolve("config/hive-camera-private.json"), "{\"enabled\": true, \"uploadKey\": \"" + "AB".repeat(32) + "\"}");
        Play.start(dir);
        // Read before any join, so it shows what QA mode opened by itself.
        menuAtStart = send("screen");
    }

    @Test
    void brokenStoreIsKeptAsideAndTheModStartsEmpty() throws Exception {
        assertEquals("{\"enabled\": {\"buildlist\": fal", Files.readString(dir.resolve("config/hive-adventure.broken.json")));
        assertTrue(send("join 127.0.0.1", "chat /hivebuildlist", "click Enabled (click to disable)", "screen").contains("Disabled (click to enable)"));
        JsonObject store = JsonParser.parseString(Files.readString(dir.resolve("config/hive-adventure.json"))).getAsJsonObject();
        assertFalse(store.getAsJsonObject("enabled").get("buildlist").getAsBoolean());
    }

    @Test
    void qaModeOpensTheMenuAndWritesTheStatusEvery200Ticks() throws Exception {
        assertTrue(menuAtStart.startsWith("> screen\nHiveScreen: HIVE Adventure Pack"));
        // 200 ticks pass before hive-qa.json is read.
        send("tick 200");
        JsonObject qa = JsonParser.parseString(Files.readString(dir.resolve("hive-qa.json"))).getAsJsonObject();
        assertEquals(10, qa.getAsJsonArray("modules").size());
        assertEquals("builderlens", qa.getAsJsonArray("modules").get(0).getAsString());
        assertTrue(qa.get("registered").getAsBoolean());
        assertFalse(qa.getAsJsonObject("camera").get("enabled").getAsBoolean());
    }

    @Test
    void invalidCameraConfigsLeaveTheCameraOff() throws Exception {
        Path config = dir.resolve("config/hive-camera-private.json");
        // Each text fails in its own way: cut-off JSON, no key, enabled false, and a key of 62
        // characters.
        for (String text : new String[] {"{\"enabled\": true, \"uploadKey\": ", "{\"enabled\": true}", "{\"enabled\": false, \"uploadKey\": \"" + "ab".repeat(32) + "\"}",
                "{\"enabled\": true, \"uploadKey\": \"" + "ab".repeat(31) + "\"}"}) {
            Files.writeString(config, text);
            // init() reloads the config, so each case is judged on its own.
            HiveCamera.init();
            assertFalse(HiveCamera.status().get("enabled").getAsBoolean(), text);
        }
        send("tick");
        // With the camera off, a tick must not write options.txt, unlike the first tick in
        // CameraTest.
        assertFalse(Files.exists(dir.resolve("options.txt")));
    }
}

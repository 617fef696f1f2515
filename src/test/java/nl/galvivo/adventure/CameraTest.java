/*
 * Runs the camera client against a local frame receiver, using one game for the whole class. Setup
 * points the reconnect host at this machine through a system property, writes a camera config
 * holding KEY, starts the receiver with the same key, and only then starts the game. The output of
 * the first ticks is kept for the settings test. Upload results are read by polling
 * HiveCamera.status().
 */
package nl.galvivo.adventure;

import static nl.galvivo.adventure.Play.send;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.client.Minecraft;
import nl.galvivo.adventure.core.HiveCamera;
import standin.FrameReceiver;

/** The camera client against the stand-in frame receiver, with the reconnect host set to this machine. */
class CameraTest {
    /**
     * 64 lowercase hex characters; the receiver accepts uploads signed with the same value.
     */
    static final String KEY = "0123456789abcdef".repeat(4);
    @TempDir static Path dir;
    static HttpServer receiver;
    static String firstTicks;

    @BeforeAll
    static void start() throws Exception {
        // Set before the game starts, so the reconnect test expects to connect to this machine.
        System.setProperty("hive.camera.host", "127.0.0.1");
        Files.createDirectories(dir.resolve("config"));
        Files.writeString(dir.resolve("config/hive-camera-private.json"), "{\"enabled\": true, \"uploadKey\": \"" + KEY + "\"}");
        receiver = FrameReceiver.start(KEY, dir.resolve("frames"));
        Play.start(dir);
        // One tick and then five more; the settings test requires "options saved" to appear only
        // once across all of them.
        firstTicks = send("tick", "tick 5");
    }

    @AfterAll
    static void stop() { receiver.stop(0); }

    /** Ticks until the camera's outcome reads the expected one, for at most 10 s. */
    static String outcomeAfterTicks(String expected) {
        // Up to 50 rounds of 4 ticks, stopping at the first match; it returns the last outcome so
        // a timeout shows the actual value in assertEquals.
        for (int i = 0; i < 50 && !HiveCamera.status().get("outcome").getAsString().equals(expected); i++) send("tick 4");
        return HiveCamera.status().get("outcome").getAsString();
    }

    @Test
    void firstTickLowersTheSettingsOnce() throws Exception {
        assertEquals(firstTicks.indexOf("options saved"), firstTicks.lastIndexOf("options saved"));
        assertTrue(Files.readString(dir.resolve("options.txt")).startsWith(
                "graphicsPreset:FAST\nmaxFps:30\nrenderDistance:4\nsimulationDistance:4\nrenderClouds:OFF\nparticles:MINIMAL\nentityShadows:false\nao:false\nmipmapLevels:0\nbiomeBlendRadius:0\nenableVsync:false\n"));
    }

    @Test
    void uploadsTheNamedViewAndReportsARefusedKey() throws Exception {
        // Spectator mode plus a sync that names a camera index, selfie and look-at point; the
        // player's yaw should then settle at -90 and the HUD should stay empty.
        send("join 127.0.0.1", "mode spectator", "sync {\"schema\":1,\"server\":\"HIVE\",\"cameraIndex\":2,\"cameraSelfie\":true,\"cameraLookAt\":{\"x\":10,\"y\":65.62,\"z\":0}}");
        send("tick 60");
        assertEquals("http:204", outcomeAfterTicks("http:204"));
        BufferedImage frame = ImageIO.read(dir.resolve("frames/adventure.jpg").toFile());
        assertEquals(854, frame.getWidth());
        assertEquals(-90, Minecraft.getInstance().player.getYRot(), 1);
        assertEquals("", send("hud").replace("> hud\n", ""));
        // A new receiver with another key makes the next upload end in 401, and no frame is
        // written to its folder.
        receiver.stop(0);
        receiver = FrameReceiver.start("f".repeat(64), dir.resolve("other"));
        assertEquals("http:401", outcomeAfterTicks("http:401"));
        assertFalse(Files.exists(dir.resolve("other/adventure.jpg")));
    }

    @Test
    void aDeadPlayerIsRespawnedOnTheNextTick() {
        send("join 127.0.0.1", "health 0");
        assertTrue(send("tick").contains("[GAME] player respawned"));
        assertEquals(20, Minecraft.getInstance().player.getHealth());
    }

    @Test
    void reconnectsToTheSetHostFromTheDisconnectedScreen() {
        send("join 127.0.0.1", "leave");
        String waited = "";
        // Up to 35 rounds of 20 ticks, stopping once a line containing "joined" appears.
        for (int i = 0; i < 35 && !waited.contains("joined"); i++) waited += send("tick 20");
        assertTrue(waited.contains("[GAME] connecting to 127.0.0.1:25565\n[GAME] joined the HIVE server at 127.0.0.1:25565"));
    }
}

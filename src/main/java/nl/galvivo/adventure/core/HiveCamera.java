/*
 * Turns a client holding a valid upload key into an unattended camera. It lowers graphics settings
 * once, respawns the player, and reconnects to a fixed server while idle on the title or
 * disconnect screen. When the server snapshot names a view, it aims the player and posts scaled
 * JPEG screenshots to a local HTTP endpoint. HiveCore calls tick on every client tick and reads
 * status for its QA report. The busy flag is shared with the single upload thread, so a new
 * capture starts only after the previous upload task ends.
 */
package nl.galvivo.adventure.core;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.platform.NativeImage;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.CameraType;
import net.minecraft.client.CloudStatus;
import net.minecraft.client.GraphicsPreset;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Screenshot;
import net.minecraft.client.gui.screens.ConnectScreen;
import net.minecraft.client.gui.screens.DisconnectedScreen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.multiplayer.resolver.ServerAddress;
import net.minecraft.server.level.ParticleStatus;
import net.minecraft.util.Mth;

public final class HiveCamera {
    /**
     * Can be overridden with the hive.camera.host system property; used both for the parsed
     * connect address and for the saved server entry.
     */
    private static final String HOST = System.getProperty("hive.camera.host", "192.168.68.101");
    private static final int PORT = 25565;
    private static final String CONFIG = "hive-camera-private.json";
    private static final String[] VIEWS = {"spawn", "build", "adventure"};
    /**
     * A single daemon thread encodes and uploads frames in order, which keeps that work off the
     * render thread and never holds the JVM open.
     */
    private static final ExecutorService IO = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "HIVE-Camera-Upload");
        t.setDaemon(true);
        return t;
    });
    private static final HttpClient HTTP = HttpClient.newBuilder().connectTimeout(Duration.ofSeconds(2)).build();

    /**
     * Stays null unless init accepts the config, and null switches off everything in tick.
     */
    private static String token;
    private static boolean tuned;
    private static long nextConnect = System.currentTimeMillis() + 30_000;
    private static int current = -1;
    private static long changed;
    private static long last;
    /**
     * Set on the client thread and cleared on the upload thread, hence volatile.
     */
    private static volatile boolean busy;
    private static String outcome = "waiting";
    private static long uploaded;

    public static void init() {
        try {
            Path path = FabricLoader.getInstance().getConfigDir().resolve(CONFIG);
            if (!Files.exists(path)) return;
            JsonObject config = JsonParser.parseString(Files.readString(path)).getAsJsonObject();
            String candidate = config.get("uploadKey").getAsString();
            // A missing field or a wrong type throws into the catch. So the key is kept only when
            // enabled is true and the key is exactly 64 lowercase hex characters.
            if (config.get("enabled").getAsBoolean() && candidate.matches("[a-f0-9]{64}")) token = candidate;
        } catch (Exception e) {
            System.err.println("[HIVE] Private camera disabled: invalid configuration");
        }
    }

    public static JsonObject status() {
        JsonObject status = new JsonObject();
        status.addProperty("enabled", token != null);
        status.addProperty("busy", busy);
        status.addProperty("view", current);
        status.addProperty("outcome", outcome);
        status.addProperty("uploaded", uploaded);
        return status;
    }

    public static void tick(Minecraft client) {
        if (token != null && !tuned) {
            tuned = true;
            client.options.applyGraphicsPreset(GraphicsPreset.FAST);
            client.options.framerateLimit().set(30);
            client.options.renderDistance().set(4);
            client.options.simulationDistance().set(4);
            client.options.cloudStatus().set(CloudStatus.OFF);
            client.options.particles().set(ParticleStatus.MINIMAL);
            client.options.entityShadows().set(false);
            client.options.ambientOcclusion().set(false);
            client.options.mipmapLevels().set(0);
            client.options.biomeBlendRadius().set(0);
            client.options.enableVsync().set(false);
            client.options.save();
        }
        // A dead camera player is respawned, and the rest of the tick is skipped.
        if (token != null && client.player != null && client.player.isDeadOrDying()) {
            client.player.respawn();
            return;
        }
        if (token != null && client.player == null && System.currentTimeMillis() > nextConnect
                && (client.gui.screen() instanceof DisconnectedScreen || client.gui.screen() instanceof TitleScreen)) {
            // The deadline moves 30 seconds ahead before connecting, so a failing attempt is not
            // retried on every tick.
            nextConnect = System.currentTimeMillis() + 30_000;
            ServerAddress address = ServerAddress.parseString(HOST + ":" + PORT);
            ConnectScreen.startConnecting(new TitleScreen(), client, address, new ServerData("HIVE camera", HOST + ":" + PORT, ServerData.Type.OTHER), false, null);
        }
        // Capture needs every condition: a key, no pending upload, an in-world spectator or
        // creative player, no open screen, and a snapshot under 30 seconds old that carries
        // cameraIndex.
        if (token == null || busy || client.player == null || client.gui.screen() != null
                || (!client.player.isSpectator() && !client.player.isCreative())
                || !HiveCore.linked() || !HiveCore.snapshot.has("cameraIndex")) return;
        int view = HiveCore.snapshot.get("cameraIndex").getAsInt();
        // Only 0 to 2 are accepted; these are the indexes of VIEWS used in the upload path.
        if (view < 0 || view > 2) return;
        long now = System.currentTimeMillis();
        // A new view restarts the 3-second settle timer. It picks first person, or front-facing
        // third person when cameraSelfie is true, then ends the tick.
        if (view != current) {
            current = view;
            changed = now;
            client.options.setCameraType(HiveCore.snapshot.has("cameraSelfie") && HiveCore.snapshot.get("cameraSelfie").getAsBoolean()
                    ? CameraType.THIRD_PERSON_FRONT : CameraType.FIRST_PERSON);
            return;
        }
        // Turn smoothly towards the requested look-at point
        if (HiveCore.snapshot.has("cameraLookAt")) {
            JsonObject look = HiveCore.snapshot.getAsJsonObject("cameraLookAt");
            double x = look.get("x").getAsDouble() - client.player.getX();
            double y = look.get("y").getAsDouble() - client.player.getEyeY();
            double z = look.get("z").getAsDouble() - client.player.getZ();
            // Yaw example: a level target 5 blocks along +Z gives atan2(5, 0) = 90, minus 90 = yaw
            // 0. A target 1 up and 1 away horizontally gives pitch -45, which looks up.
            float yaw = (float) (Math.atan2(z, x) * 180 / Math.PI - 90);
            float pitch = (float) (-Math.atan2(y, Math.sqrt(x * x + z * z)) * 180 / Math.PI);
            // Each tick covers 12% of the remaining angle, and rotLerp turns yaw the short way
            // round.
            client.player.setYRot(Mth.rotLerp(0.12F, client.player.getYRot(), yaw));
            client.player.setXRot(Mth.lerp(0.12F, client.player.getXRot(), pitch));
        }
        if (now - changed < 3_000 || now - last < 200) return;
        last = now;
        // Capture needs the HUD hidden. Hiding it uses up this attempt, and the frame is taken on
        // a later tick.
        if (!client.gui.hud.isHidden()) {
            client.gui.hud.toggle();
            return;
        }
        busy = true;
        try {
            // The callback only queues work; resizing, JPEG encoding and the POST all run on the
            // IO thread.
            Screenshot.takeScreenshot(client.gameRenderer.mainRenderTarget(), image -> IO.execute(() -> {
                try (NativeImage frame = image) {
                    // Width is capped at 854 and the aspect ratio is kept using long math. For
                    // example, 1920x1080 becomes 854x480, because 1080*854/1920 = 480.375
                    // truncates to 480.
                    int width = Math.min(854, image.getWidth());
                    int height = (int) ((long) image.getHeight() * width / image.getWidth());
                    if (height < 1 || height > 1200) return;
                    BufferedImage output = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
                    for (int y2 = 0; y2 < height; y2++) {
                        for (int x2 = 0; x2 < width; x2++) {
                            // Nearest-neighbour sampling: output x 427 reads source x 427*1920/854
                            // = 960.
                            output.setRGB(x2, y2, image.getPixel(x2 * image.getWidth() / width, y2 * image.getHeight() / height));
                        }
                    }
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    ImageIO.write(output, "jpg", bytes);
                    byte[] jpeg = bytes.toByteArray();
                    // Oversized frames, like the bad heights above, are dropped without changing
                    // outcome.
                    if (jpeg.length > 400_000) return;
                    var request = HttpRequest.newBuilder(URI.create("http://127.0.0.1:19491/frame/" + VIEWS[view]))
                            .timeout(Duration.ofSeconds(3))
                            .header("Authorization", "Bearer " + token)
                            .header("Content-Type", "image/jpeg")
                            .POST(HttpRequest.BodyPublishers.ofByteArray(jpeg))
                            .build();
                    // Only the status code is kept, and uploaded advances only on a 204.
                    int status = HTTP.send(request, HttpResponse.BodyHandlers.discarding()).statusCode();
                    outcome = "http:" + status;
                    if (status == 204) uploaded = System.currentTimeMillis();
                } catch (Exception e) {
                    outcome = e.getClass().getSimpleName();
                } finally {
                    busy = false;
                }
            }));
        } catch (Exception e) {
            // If requesting the screenshot throws, no task exists to clear busy, so it is cleared
            // here.
            busy = false;
        }
    }
}

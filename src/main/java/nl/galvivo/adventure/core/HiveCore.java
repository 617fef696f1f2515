/*
 * Client entry point that ties the adventure features together. Each feature passed to register
 * gets an unbound key, and also a hive<id> chat command if it is registered before commands are
 * built. Enabled features are ticked every 20 client ticks and may add a line to a HUD panel.
 * Per-feature switches and per-world feature data live in one JSON store in the config directory,
 * saved by writing a temp file and moving it over the real one. The latest server snapshot arrives
 * as a custom payload, is dropped on disconnect, and is exposed through snapshot and linked for
 * HiveCamera and the features.
 */
package nl.galvivo.adventure.core;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.platform.InputConstants;

import java.nio.file.AtomicMoveNotSupportedException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Consumer;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.ClientCommands;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.hud.VanillaHudElements;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

public final class HiveCore implements ClientModInitializer {
    /**
     * TreeMap keeps ids sorted, so ticks, HUD lines, commands and the QA list all follow
     * alphabetical id order.
     */
    public static final Map<String, HiveFeature> FEATURES = new TreeMap<>();
    /**
     * Replaced whole by each accepted payload and emptied on disconnect.
     */
    public static JsonObject snapshot = new JsonObject();
    public static long snapshotAt;
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static Path file;
    /**
     * Holds an enabled map of feature switches and a worlds map of per-scope feature data.
     */
    private static JsonObject store = new JsonObject();
    private static KeyMapping menu;
    private static final Map<KeyMapping, String> keys = new LinkedHashMap<>();
    private static long ticks;
    private static KeyMapping.Category category;

    /**
     * Registered lazily so that register and onInitializeClient share one category, whichever runs
     * first.
     */
    private static KeyMapping.Category category() {
        if (category == null) category = KeyMapping.Category.register(Identifier.fromNamespaceAndPath("hive", "adventure"));
        return category;
    }

    public static void register(HiveFeature feature) {
        // A duplicate id throws before any key is registered.
        if (FEATURES.putIfAbsent(feature.id(), feature) != null) throw new IllegalStateException("Duplicate feature " + feature.id());
        KeyMapping key = KeyMappingHelper.registerKeyMapping(new KeyMapping(
                "key.hive." + feature.id(), InputConstants.UNKNOWN.getValue(), category()));
        keys.put(key, feature.id());
    }

    @Override
    public void onInitializeClient() {
        HiveCamera.init();
        file = FabricLoader.getInstance().getConfigDir().resolve("hive-adventure.json");
        try {
            // An unreadable or non-object file is copied aside as hive-adventure.broken.json and
            // an empty store is used instead; the next save writes over the original.
            if (Files.exists(file)) store = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
        } catch (Exception e) {
            try { Files.copy(file, file.resolveSibling("hive-adventure.broken.json"), StandardCopyOption.REPLACE_EXISTING); }
            catch (Exception ignored) {}
            store = new JsonObject();
        }
        menu = KeyMappingHelper.registerKeyMapping(new KeyMapping("key.hive.menu", InputConstants.KEY_H, category()));
        ClientLifecycleEvents.CLIENT_STARTED.register(client -> {
            if (Boolean.getBoolean("hive.qa")) client.execute(() -> client.gui.setScreen(new HiveScreen(null)));
        });
        PayloadTypeRegistry.clientboundPlay().register(HivePayload.TYPE, HivePayload.CODEC);
        PayloadTypeRegistry.serverboundPlay().register(HiveHelloPayload.TYPE, HiveHelloPayload.CODEC);
        ClientPlayConnectionEvents.JOIN.register((handler, sender, client) -> {
            // The hello is only sent when the server can receive it.
            if (ClientPlayNetworking.canSend(HiveHelloPayload.TYPE)) ClientPlayNetworking.send(new HiveHelloPayload());
        });
        // Runs on the client thread. Only objects with schema 1 and server HIVE replace the
        // snapshot, and parse or type errors keep the previous one.
        ClientPlayNetworking.registerGlobalReceiver(HivePayload.TYPE, (payload, context) -> context.client().execute(() -> {
            try {
                JsonObject data = JsonParser.parseString(payload.json()).getAsJsonObject();
                if (!data.has("schema") || data.get("schema").getAsInt() != 1 || !data.has("server")
                        || !data.get("server").getAsString().equals("HIVE")) return;
                snapshot = data;
                snapshotAt = System.currentTimeMillis();
            } catch (Exception ignored) {}
        }));
        // Clearing snapshotAt makes linked() false at once rather than after 30 seconds.
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> { snapshot = new JsonObject(); snapshotAt = 0; });

        ClientCommandRegistrationCallback.EVENT.register((dispatcher, access) -> {
            dispatcher.register(ClientCommands.literal("hivepack").executes(context -> { open(null); return 1; }));
            // Commands are built from FEATURES when the event fires, so only features registered
            // by then get a command.
            for (HiveFeature feature : FEATURES.values())
                dispatcher.register(ClientCommands.literal("hive" + feature.id()).executes(context -> { open(feature.id()); return 1; }));
        });

        // Each queued key press opens its screen. Features run every 20 ticks while in a world,
        // and a feature that throws is logged by exception class without stopping the rest.
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            ticks++;
            HiveCamera.tick(client);
            while (menu.consumeClick()) open(null);
            for (var entry : keys.entrySet()) while (entry.getKey().consumeClick()) open(entry.getValue());
            if (client.player != null && client.level != null && ticks % 20 == 0) {
                for (HiveFeature feature : FEATURES.values()) {
                    if (!enabled(feature.id())) continue;
                    try { feature.tick(client, ticks); }
                    catch (Exception e) { System.err.println("[HIVE] " + feature.id() + " tick: " + e.getClass().getSimpleName()); }
                }
            }
            // In QA mode a report is written every 200 ticks.
            if (Boolean.getBoolean("hive.qa") && ticks % 200 == 0) qa(client);
        });

        HudElementRegistry.attachElementBefore(VanillaHudElements.CHAT,
                Identifier.fromNamespaceAndPath("hive", "adventure"), (graphics, delta) -> {
                    Minecraft client = Minecraft.getInstance();
                    // Skipped while the HUD is hidden, which also keeps the panel out of camera
                    // frames.
                    if (client.player == null || client.gui.hud.isHidden()) return;
                    int y = 46;
                    for (HiveFeature feature : FEATURES.values()) {
                        if (!enabled(feature.id())) continue;
                        String value = feature.hud(client);
                        if (value == null || value.isBlank()) continue;
                        // The background width follows the text but is capped at x 330.
                        graphics.fill(5, y - 2, Math.min(330, 10 + client.font.width(value)), y + 11, 0x9A12352C);
                        graphics.text(client.font, value, 8, y, 0xFFCFFF9C);
                        y += 15;
                        // Lines sit 15 pixels apart starting from y 46. The check after each line
                        // stops once y passes 121, so at most six lines show: at 46, 61, 76, 91,
                        // 106 and 121.
                        if (y > 121) break;
                    }
                });
    }

    /**
     * Goes through execute so the screen change happens on the client thread, whoever calls it.
     */
    public static void open(String featureId) { Minecraft.getInstance().execute(() -> Minecraft.getInstance().gui.setScreen(new HiveScreen(featureId))); }
    public static void form(String title, String hint, Consumer<String> apply) { Minecraft.getInstance().gui.setScreen(new HiveForm(title, hint, apply)); }
    /**
     * Features default to on; only a stored false disables one.
     */
    public static boolean enabled(String id) { JsonObject fields = settings(); return !fields.has(id) || fields.get(id).getAsBoolean(); }
    /**
     * Flips the effective state and saves at once; the first toggle of a default feature stores
     * false.
     */
    public static void toggle(String id) { settings().addProperty(id, !enabled(id)); save(); }
    /**
     * Creates the enabled map on first use, even when the call is only a read.
     */
    private static JsonObject settings() { if (!store.has("enabled")) store.add("enabled", new JsonObject()); return store.getAsJsonObject("enabled"); }

    /**
     * Per-world key made of the player UUID, the lowercased server address or singleplayer level
     * name, and the dimension id, joined by | (for example <uuid>|<address>|minecraft:overworld).
     * All callers outside a world share not-in-world.
     */
    public static String scope() {
        Minecraft client = Minecraft.getInstance();
        if (client.player == null || client.level == null) return "not-in-world";
        String server = client.getCurrentServer() != null ? client.getCurrentServer().ip :
                "singleplayer:" + (client.getSingleplayerServer() != null ? client.getSingleplayerServer().getWorldData().getLevelName() : "world");
        return client.player.getUUID() + "|" + server.toLowerCase(Locale.ROOT) + "|" + client.level.dimension().identifier();
    }

    /**
     * Returns the live object for this feature in the current scope, creating any missing levels.
     * Callers edit it in place and call save to persist it.
     */
    public static JsonObject data(String featureId) {
        if (!store.has("worlds")) store.add("worlds", new JsonObject());
        JsonObject worlds = store.getAsJsonObject("worlds");
        String scope = scope();
        if (!worlds.has(scope)) worlds.add(scope, new JsonObject());
        JsonObject world = worlds.getAsJsonObject(scope);
        if (!world.has(featureId)) world.add(featureId, new JsonObject());
        return world.getAsJsonObject(featureId);
    }

    /**
     * Writing to a .next file first leaves the old file whole if writing fails. Without atomic
     * move support, the temp file is moved with a plain replace, and errors there are ignored.
     */
    public static void save() {
        try {
            Files.createDirectories(file.getParent());
            Path temporary = file.resolveSibling(file.getFileName() + ".next");
            Files.writeString(temporary, GSON.toJson(store));
            Files.move(temporary, file, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
        } catch (AtomicMoveNotSupportedException e) {
            try { Files.move(file.resolveSibling(file.getFileName() + ".next"), file, StandardCopyOption.REPLACE_EXISTING); }
            catch (Exception ignored) {}
        } catch (Exception e) {
            System.err.println("[HIVE] Could not save local adventure data: " + e.getClass().getSimpleName());
        }
    }

    /**
     * Adds a client-only chat line prefixed with [HIVE]; nothing is shown without a player.
     */
    public static void message(String line) {
        Minecraft client = Minecraft.getInstance();
        if (client.player != null) client.gui.hud.getChat().addClientSystemMessage(Component.literal("[HIVE] " + line));
    }

    public static void command(String line) {
        Minecraft client = Minecraft.getInstance();
        // Dropped silently without a player or connection, or if the line has a newline or is 450
        // characters or longer. Otherwise the open screen is closed first.
        if (client.player == null || client.getConnection() == null || line.contains("\n") || line.length() >= 450) return;
        client.gui.setScreen(null);
        client.getConnection().sendCommand(line);
    }

    /**
     * Sums the stack counts of matching items over all inventory slots; returns 0 without a
     * player.
     */
    public static int count(String query) {
        Minecraft client = Minecraft.getInstance();
        if (client.player == null) return 0;
        int total = 0;
        for (int slot = 0; slot < client.player.getInventory().getContainerSize(); slot++) {
            ItemStack stack = client.player.getInventory().getItem(slot);
            if (!stack.isEmpty() && matches(stack, query)) total += stack.getCount();
        }
        return total;
    }

    public static boolean matches(ItemStack stack, String query) {
        String needle = query.toLowerCase(Locale.ROOT);
        // Matches the shown name case-insensitively, and also tries the registry id with spaces
        // turned into underscores. So Oak Log also matches minecraft:oak_log.
        return stack.getHoverName().getString().toLowerCase(Locale.ROOT).contains(needle)
                || BuiltInRegistries.ITEM.getKey(stack.getItem()).toString().contains(needle.replace(' ', '_'));
    }

    /**
     * True when a snapshot arrived less than 30 seconds ago.
     */
    public static boolean linked() { return snapshotAt > 0 && System.currentTimeMillis() - snapshotAt < 30_000; }

    private static void qa(Minecraft client) {
        try {
            JsonObject result = new JsonObject();
            result.addProperty("fps", client.getFps());
            result.addProperty("features", FEATURES.size());
            // True only when exactly 10 features are registered.
            result.addProperty("registered", FEATURES.size() == 10);
            JsonArray modules = new JsonArray();
            FEATURES.keySet().forEach(modules::add);
            result.add("modules", modules);
            result.addProperty("screen", client.gui.screen() == null ? "in-world" : client.gui.screen().getClass().getSimpleName());
            result.addProperty("screenTitle", client.gui.screen() == null ? "" : client.gui.screen().getTitle().getString());
            result.addProperty("menuScreen", client.gui.screen() instanceof HiveScreen);
            result.addProperty("minecraft", "26.3");
            result.addProperty("playerConnected", client.player != null);
            result.addProperty("serverLinked", linked());
            result.add("camera", HiveCamera.status());
            result.add("snapshot", snapshot);
            result.addProperty("spectator", client.player != null && client.player.isSpectator());
            result.addProperty("creative", client.player != null && client.player.isCreative());
            // The report overwrites hive-qa.json in the game directory each time; a failure only
            // prints a stack trace.
            Files.writeString(client.gameDirectory.toPath().resolve("hive-qa.json"), GSON.toJson(result));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

// The stand-in game (stubs/): plays the Minecraft client and the HIVE server for the mod, driven by typed commands.
// It loads the mods named by every fabric.mod.json on the classpath, as Fabric Loader does.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.DisconnectedScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.BlockHitResult;

public final class Game {
    private static final UUID PLAYER = UUID.nameUUIDFromBytes("OfflinePlayer:Player".getBytes(StandardCharsets.UTF_8));
    private static final Map<Identifier, Item> ITEMS = new HashMap<>();
    private static CommandDispatcher<FabricClientCommandSource> commands;

    public static void main(String[] args) throws Exception {
        start(Path.of(args.length > 1 && args[0].equals("--gameDir") ? args[1] : "run"));
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = input.readLine()) != null; ) if (!run(line)) break;
    }

    /** Creates each client entrypoint in the order its fabric.mod.json lists them, then shows the title screen. */
    public static void start(Path gameDirectory) throws Exception {
        Files.createDirectories(gameDirectory.resolve("config"));
        FabricLoader.getInstance().setConfigDir(gameDirectory.resolve("config"));
        Minecraft client = new Minecraft(gameDirectory.toFile());
        for (URL url : Collections.list(Game.class.getClassLoader().getResources("fabric.mod.json"))) {
            JsonObject mod;
            try (InputStream in = url.openStream()) { mod = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject(); }
            // Fabric Loader lets a mod leave out its name, but here every fabric.mod.json must
            // have both name and version.
            System.out.println("[GAME] loading " + mod.get("name").getAsString() + " " + mod.get("version").getAsString());
            // Only client entrypoints run, where Fabric Loader also runs main entrypoints ahead of
            // client ones.
            if (!mod.has("entrypoints") || !mod.getAsJsonObject("entrypoints").has("client")) continue;
            for (JsonElement entry : mod.getAsJsonObject("entrypoints").getAsJsonArray("client")) {
                // Each entry must be a plain class name with a no-argument constructor, where
                // Fabric Loader also accepts objects with an adapter and value, and method or
                // field references.
                System.out.println("[GAME] client entrypoint " + entry.getAsString());
                ((ClientModInitializer) Class.forName(entry.getAsString()).getConstructor().newInstance()).onInitializeClient();
            }
        }
        client.gui.setScreen(new TitleScreen());
        ClientLifecycleEvents.CLIENT_STARTED.listeners().forEach(listener -> listener.onClientStarted(client));
        client.runTasks();
    }

    /** Runs one typed command; false on quit. */
    public static boolean run(String line) {
        System.out.println("> " + line);
        String[] words = line.trim().split("\\s+");
        String rest = line.trim().contains(" ") ? line.trim().substring(line.trim().indexOf(' ') + 1) : "";
        Minecraft client = Minecraft.getInstance();
        try {
            switch (words[0]) {
                case "join" -> { if (words[1].equals("singleplayer")) connect(null, rest.substring("singleplayer".length()).trim()); else join(words[1]); }
                case "leave" -> leave();
                case "sync" -> sync(rest);
                case "tick" -> tick(words.length > 1 ? Integer.parseInt(words[1]) : 1);
                case "key" -> KeyMappingHelper.KEYS.stream().filter(key -> key.getName().equals(words[1]) || String.valueOf(key.getKey()).equals(words[1])).forEach(KeyMapping::click);
                case "chat" -> chat(rest);
                case "screen" -> screen();
                case "click" -> click(rest);
                case "type" -> { if (client.gui.screen() == null || !(client.gui.screen().getFocused() instanceof EditBox field)) throw new IllegalStateException("no text field has focus"); field.setValue(rest); }
                case "hud" -> {
                    GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
                    HudElementRegistry.ELEMENTS.values().forEach(element -> element.extractRenderState(graphics, 0));
                    graphics.lines().forEach(System.out::println);
                }
                case "pos" -> { player().x = Double.parseDouble(words[1]); player().y = Double.parseDouble(words[2]); player().z = Double.parseDouble(words[3]); }
                case "look" -> client.hitResult = words[1].equals("none") ? null
                        : new BlockHitResult(new BlockPos(Integer.parseInt(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3])));
                case "give" -> give(line.trim().split("\\s+", 4));
                case "equip" -> equip(line.trim().split("\\s+", 6));
                case "health" -> player().health = Float.parseFloat(words[1]);
                case "food" -> player().getFoodData().foodLevel = Integer.parseInt(words[1]);
                case "air" -> player().air = Integer.parseInt(words[1]);
                case "light" -> { player(); client.level.light = Integer.parseInt(words[1]); }
                case "mode" -> player().gameMode = words[1];
                case "quit" -> { return false; }
                default -> System.out.println("Unknown command: " + words[0]);
            }
            client.runTasks();
        } catch (RuntimeException e) {
            System.out.println("Error: " + e.getMessage());
        }
        return true;
    }

    /** Connects to the stand-in HIVE server at HOST[:PORT]. */
    public static void join(String address) { connect(new ServerData(address, address, ServerData.Type.OTHER), null); }

    /** A server joins the HIVE server; a null server opens the local world of that name. */
    private static void connect(ServerData server, String world) {
        Minecraft client = Minecraft.getInstance();
        if (client.player != null) leave();
        client.currentServer = server;
        client.singleplayerServer = world == null ? null : new IntegratedServer(world);
        client.connection = new Server(world == null);
        client.level = new ClientLevel(new ResourceKey(Identifier.fromNamespaceAndPath("minecraft", "overworld")));
        client.player = new LocalPlayer(PLAYER);
        client.gui.setScreen(null);
        commands = new CommandDispatcher<>();
        // Passes null as the command build context, where Fabric hands each listener a real one.
        ClientCommandRegistrationCallback.EVENT.listeners().forEach(listener -> listener.register(commands, null));
        System.out.println("[GAME] joined " + (world == null ? "the HIVE server at " + server.ip : "the local world " + world));
        // Passes null as the packet sender, where Fabric gives join listeners a working sender.
        ClientPlayConnectionEvents.JOIN.listeners().forEach(listener -> listener.onPlayReady(client.connection, null, client));
    }

    private static void leave() {
        Minecraft client = Minecraft.getInstance();
        player();
        ClientPlayConnectionEvents.DISCONNECT.listeners().forEach(listener -> listener.onPlayDisconnect(client.connection, client));
        client.player = null; client.level = null; client.connection = null; client.currentServer = null; client.singleplayerServer = null; client.hitResult = null; commands = null;
        // Shows DisconnectedScreen even for a chosen leave, where Minecraft returns to the title
        // or server list screen.
        client.gui.setScreen(new DisconnectedScreen());
        System.out.println("[GAME] disconnected");
    }

    /** The HIVE server sends hive:sync with the text; the client decodes it through the codec the mod registered. */
    private static void sync(String json) {
        if (!(Minecraft.getInstance().connection instanceof Server server) || !server.hive) throw new IllegalStateException("not on the HIVE server");
        try { ClientPlayNetworking.receive(Identifier.fromNamespaceAndPath("hive", "sync"), new RegistryFriendlyByteBuf().writeUtf(json, 32767)); }
        catch (RuntimeException e) { System.out.println("[GAME] hive:sync not decoded: " + e.getMessage()); }
    }

    private static void tick(int count) {
        Minecraft client = Minecraft.getInstance();
        long start = System.nanoTime();
        for (int i = 1; i <= count; i++) {
            long wait = (start + i * 50_000_000L - System.nanoTime()) / 1_000_000;
            if (wait > 0) try { Thread.sleep(wait); } catch (InterruptedException e) { Thread.currentThread().interrupt(); return; }
            ClientTickEvents.END_CLIENT_TICK.listeners().forEach(listener -> listener.onEndTick(client));
            client.runTasks();
        }
    }

    /** A /name that a client command knows runs it; any other goes to the server as a command. */
    private static void chat(String text) {
        player();
        Server server = (Server) Minecraft.getInstance().connection;
        if (!text.startsWith("/")) System.out.println("[SERVER] chat: " + text);
        else if (!commands.execute(text.substring(1), null)) server.sendCommand(text.substring(1));
    }

    private static void screen() {
        Screen screen = Minecraft.getInstance().gui.screen();
        if (screen == null) { System.out.println("No screen open"); return; }
        System.out.println(screen.getClass().getSimpleName() + ": " + screen.getTitle().getString());
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
        screen.extractRenderState(graphics, 0, 0, 0);
        graphics.lines().forEach(System.out::println);
    }

    private static void click(String label) {
        Screen screen = Minecraft.getInstance().gui.screen();
        for (AbstractWidget widget : screen == null ? List.<AbstractWidget>of() : screen.children())
            if (widget instanceof Button button && button.getMessage().getString().equals(label)) { button.onPress(); return; }
        throw new IllegalArgumentException("no button " + label);
    }

    private static void give(String[] args) {
        Identifier id = Identifier.parse(args[1]);
        ItemStack stack = new ItemStack(item(id), Integer.parseInt(args[2]), args.length > 3 ? args[3] : name(id), 0, 0);
        var inventory = player().getInventory();
        // Puts the whole stack in the first empty slot, without merging it into matching stacks or
        // capping it at the maximum stack size as Minecraft's inventory does.
        for (int slot = 0; slot < inventory.getContainerSize(); slot++)
            if (inventory.getItem(slot).isEmpty()) { inventory.setItem(slot, stack); return; }
        throw new IllegalStateException("inventory full");
    }

    private static void equip(String[] args) {
        Identifier id = Identifier.parse(args[2]);
        player().equipment.put(EquipmentSlot.valueOf(args[1].toUpperCase(Locale.ROOT)),
                new ItemStack(item(id), 1, args.length > 5 ? args[5] : name(id), Integer.parseInt(args[3]), Integer.parseInt(args[4])));
    }

    private static Item item(Identifier id) { return ITEMS.computeIfAbsent(id, key -> BuiltInRegistries.ITEM.register(key, new Item())); }

    /** minecraft:oak_log is named Oak Log. */
    private static String name(Identifier id) {
        return Arrays.stream(id.path().split("_")).map(word -> word.isEmpty() ? word : Character.toUpperCase(word.charAt(0)) + word.substring(1)).collect(Collectors.joining(" "));
    }

    private static LocalPlayer player() {
        if (Minecraft.getInstance().player == null) throw new IllegalStateException("join a world first");
        return Minecraft.getInstance().player;
    }

    /** The server end of the connection: the stand-in HIVE server, or a local world's own server. */
    private static final class Server extends ClientPacketListener {
        private final boolean hive;

        private Server(boolean hive) { this.hive = hive; }
        @Override public void sendCommand(String command) { System.out.println("[SERVER] command: " + command); }
        @Override public boolean accepts(Identifier channel) { return hive && channel.toString().equals("hive:hello"); }
        @Override public void sendPayload(Identifier channel, RegistryFriendlyByteBuf buffer) {
            if (accepts(channel)) System.out.println("[SERVER] " + channel + ": " + buffer.readUtf(32767));
        }
    }
}

// Stand-in for Minecraft's Options (stubs/): the options the mod sets, saved to options.txt in the game folder.
package net.minecraft.client;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.server.level.ParticleStatus;

public class Options {
    private final Map<String, OptionInstance<?>> options = new LinkedHashMap<>();
    private final Path file;

    /**
     * Reads nothing from options.txt, where Minecraft's constructor loads it.
     */
    public Options(File gameDirectory) { file = gameDirectory.toPath().resolve("options.txt"); }

    @SuppressWarnings("unchecked")
    private <T> OptionInstance<T> option(String name, T value) { return (OptionInstance<T>) options.computeIfAbsent(name, key -> new OptionInstance<>(value)); }

    public void applyGraphicsPreset(GraphicsPreset preset) { option("graphicsPreset", GraphicsPreset.FANCY).set(preset); }
    public OptionInstance<Integer> framerateLimit() { return option("maxFps", 120); }
    public OptionInstance<Integer> renderDistance() { return option("renderDistance", 12); }
    public OptionInstance<Integer> simulationDistance() { return option("simulationDistance", 12); }
    public OptionInstance<CloudStatus> cloudStatus() { return option("renderClouds", CloudStatus.FANCY); }
    public OptionInstance<ParticleStatus> particles() { return option("particles", ParticleStatus.ALL); }
    public OptionInstance<Boolean> entityShadows() { return option("entityShadows", true); }
    public OptionInstance<Boolean> ambientOcclusion() { return option("ao", true); }
    public OptionInstance<Integer> mipmapLevels() { return option("mipmapLevels", 4); }
    public OptionInstance<Integer> biomeBlendRadius() { return option("biomeBlendRadius", 2); }
    public OptionInstance<Boolean> enableVsync() { return option("enableVsync", true); }
    public void setCameraType(CameraType type) { option("cameraType", CameraType.FIRST_PERSON).set(type); }

    /**
     * Writes only options touched since construction, where Minecraft writes all of them.
     */
    public void save() {
        StringBuilder text = new StringBuilder();
        options.forEach((name, option) -> text.append(name).append(':').append(option.get()).append('\n'));
        // Throws on write failure, whereas Minecraft logs the error and carries on.
        try { Files.writeString(file, text); } catch (IOException e) { throw new UncheckedIOException(e); }
        System.out.println("[GAME] options saved to options.txt");
    }
}

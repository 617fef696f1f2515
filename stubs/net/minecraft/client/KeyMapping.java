// Stand-in for Minecraft's KeyMapping (stubs/): a named key with its queued presses.
package net.minecraft.client;

import net.minecraft.resources.Identifier;

public class KeyMapping {
    private final String name;
    private final int key;
    private int clicks;

    /**
     * Drops category, which Minecraft's KeyMapping keeps.
     */
    public KeyMapping(String name, int key, Category category) { this.name = name; this.key = key; }
    public String getName() { return name; }
    public int getKey() { return key; }
    public void click() { clicks++; }

    public boolean consumeClick() {
        if (clicks == 0) return false;
        clicks--;
        return true;
    }

    public record Category(Identifier id) {
        public static Category register(Identifier id) { return new Category(id); }
    }
}

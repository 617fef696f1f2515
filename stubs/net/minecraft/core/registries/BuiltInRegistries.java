// Stand-in for Minecraft's BuiltInRegistries (stubs/): the item registry, filled by the stand-in game.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.world.item.Item;

public final class BuiltInRegistries {
    /**
     * Unregistered items key to null, not air.
     */
    public static final Registry<Item> ITEM = new Registry<>();
}

// Stand-in for Minecraft's Inventory (stubs/): the 36 main slots.
package net.minecraft.world.entity.player;

import java.util.Arrays;

import net.minecraft.world.item.ItemStack;

public class Inventory {
    private final ItemStack[] slots = new ItemStack[36];

    public Inventory() { Arrays.fill(slots, ItemStack.EMPTY); }
    /**
     * Counts only the 36 main slots, where Minecraft's size also takes in the armor and offhand
     * slots.
     */
    public int getContainerSize() { return slots.length; }
    public ItemStack getItem(int slot) { return slots[slot]; }
    public void setItem(int slot, ItemStack stack) { slots[slot] = stack; }
}

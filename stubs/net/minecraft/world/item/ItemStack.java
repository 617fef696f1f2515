// Stand-in for Minecraft's ItemStack (stubs/): item, count, name and durability.
package net.minecraft.world.item;

import net.minecraft.network.chat.Component;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null, 0, "Air", 0, 0);
    private final Item item;
    private final int count, maxDamage, damage;
    private final String name;

    public ItemStack(Item item, int count, String name, int maxDamage, int damage) {
        this.item = item; this.count = count; this.name = name; this.maxDamage = maxDamage; this.damage = damage;
    }

    public boolean isEmpty() { return item == null || count <= 0; }
    public int getCount() { return count; }
    public Item getItem() { return item; }
    public Component getHoverName() { return Component.literal(name); }
    /**
     * Ignores unbreakability, which in Minecraft makes an item with a maximum damage not
     * damageable.
     */
    public boolean isDamageableItem() { return maxDamage > 0; }
    public int getMaxDamage() { return maxDamage; }
    public int getDamageValue() { return damage; }
}

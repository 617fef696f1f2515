// Stand-in for Minecraft's LocalPlayer (stubs/): the player state that the stand-in game's commands set.
package net.minecraft.client.player;

import java.util.EnumMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.item.ItemStack;

public class LocalPlayer {
    private final UUID uuid;
    private final Inventory inventory = new Inventory();
    private final FoodData food = new FoodData();
    public final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    public double x, y = 64, z;
    public float health = 20, yRot, xRot;
    public int air = 300;
    public String gameMode = "survival";

    public LocalPlayer(UUID uuid) { this.uuid = uuid; }

    public UUID getUUID() { return uuid; }
    public Inventory getInventory() { return inventory; }
    public FoodData getFoodData() { return food; }
    public boolean isSpectator() { return gameMode.equals("spectator"); }
    public boolean isCreative() { return gameMode.equals("creative"); }
    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    /**
     * Fixed standing eye height, while Minecraft's changes with pose such as sneaking.
     */
    public double getEyeY() { return y + 1.62; }
    public int getBlockX() { return (int) Math.floor(x); }
    public int getBlockY() { return (int) Math.floor(y); }
    public int getBlockZ() { return (int) Math.floor(z); }
    public BlockPos blockPosition() { return new BlockPos(getBlockX(), getBlockY(), getBlockZ()); }
    public float getHealth() { return health; }
    /**
     * A fixed 20, whereas Minecraft reads the max-health attribute.
     */
    public float getMaxHealth() { return 20; }
    public int getAirSupply() { return air; }
    public ItemStack getItemBySlot(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.EMPTY); }
    public ItemStack getMainHandItem() { return getItemBySlot(EquipmentSlot.MAINHAND); }
    public ItemStack getOffhandItem() { return getItemBySlot(EquipmentSlot.OFFHAND); }
    public boolean isDeadOrDying() { return health <= 0; }
    public float getYRot() { return yRot; }
    public void setYRot(float yRot) { this.yRot = yRot; }
    public float getXRot() { return xRot; }
    public void setXRot(float xRot) { this.xRot = xRot; }

    public void respawn() {
        health = 20; food.foodLevel = 20; air = 300;
        System.out.println("[GAME] player respawned");
    }
}

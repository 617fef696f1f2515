// Stand-in for Minecraft's FoodData (stubs/).
package net.minecraft.world.food;

public class FoodData {
    public int foodLevel = 20;

    public int getFoodLevel() { return foodLevel; }
}

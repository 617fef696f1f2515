/*
 * Registers with HiveCore at client startup; on each tick it checks the two hands and four armour
 * slots and sends a HiveCore message when a damageable item's remaining durability is at or below
 * the configured percentage. A timestamp map limits warnings to one per minute for each
 * scope-and-item key. The threshold is read from this feature's HiveCore data (default 15) and is
 * set through a validated form action.
 */
package nl.galvivo.adventure.features;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.api.ClientModInitializer;
import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;

import nl.galvivo.adventure.core.HiveCore;
import nl.galvivo.adventure.core.HiveFeature;

public final class ToolGuard implements ClientModInitializer, HiveFeature {
	/**
	 * Holds the last warning time in milliseconds for each key. Entries are never removed.
	 */
	private final Map<String, Long> warned = new HashMap<>();

	@Override public String id() { return "toolguard"; }
	@Override public String title() { return "Tool Guard"; }
	@Override public String description() { return "Durability warnings for the tools and armour you are using."; }

	@Override public void onInitializeClient() { HiveCore.register(this); }

	/**
	 * Reads the stored value on each call, so a newly saved percentage applies from the next tick.
	 */
	private int threshold() {
		JsonObject data = HiveCore.data(id());
		return data.has("threshold") ? data.get("threshold").getAsInt() : 15;
	}

	private List<ItemStack> equipped(Minecraft client) {
		List<ItemStack> stacks = new ArrayList<>();
		stacks.add(client.player.getMainHandItem());
		stacks.add(client.player.getOffhandItem());
		for (EquipmentSlot slot : new EquipmentSlot[] { EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET }) stacks.add(client.player.getItemBySlot(slot));
		return stacks;
	}

	@Override public void tick(Minecraft client, long tick) {
		for (ItemStack stack : equipped(client)) {
			if (stack.isEmpty() || !stack.isDamageableItem()) continue;
			int remaining = stack.getMaxDamage() - stack.getDamageValue();
			// Widened to long before multiplying, and the division truncates: 37 of 250 left gives
			// 3700 / 250 = 14, which warns at the default 15.
			int percent = (int) ((long) remaining * 100 / stack.getMaxDamage());
			String key = HiveCore.scope() + "|" + stack.getItem().toString();
			long now = System.currentTimeMillis();
			// A key that has no entry yet defaults to 0, so an item's first warning fires at once.
			if (percent <= threshold() && now - warned.getOrDefault(key, 0L) > 60_000L) {
				warned.put(key, now);
				HiveCore.message("Tool Guard: " + stack.getHoverName().getString() + " has " + remaining + " durability left (" + percent + "%).");
			}
		}
	}

	@Override public List<String> lines(Minecraft client) {
		List<String> lines = new ArrayList<>();
		lines.add("Warning threshold: " + threshold() + "% remaining.");
		for (ItemStack stack : equipped(client)) if (!stack.isEmpty() && stack.isDamageableItem()) lines.add(stack.getHoverName().getString() + ": " + (stack.getMaxDamage() - stack.getDamageValue()) + " / " + stack.getMaxDamage());
		// A size of 1 means only the threshold line was added.
		if (lines.size() == 1) lines.add("No damageable equipment is currently equipped.");
		lines.add("Tools are never repaired, swapped or modified automatically.");
		return lines;
	}

	/**
	 * Non-numeric or out-of-range input throws before anything is stored.
	 */
	@Override public List<Action> actions() { return List.of(new Action("Set warning percentage", () -> HiveCore.form("Tool Guard", "Percentage from 1 to 50", value -> { int percent = Integer.parseInt(value); if (percent < 1 || percent > 50) throw new IllegalArgumentException("Choose 1–50 percent."); HiveCore.data(id()).addProperty("threshold", percent); HiveCore.save(); }))); }
}

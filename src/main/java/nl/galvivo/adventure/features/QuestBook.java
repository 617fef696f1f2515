/*
 * Shows the HIVE daily quest as a feature registered with HiveCore when the client starts. It
 * builds its text lines, a HUD string and two command actions from HiveCore.snapshot fields, and
 * takes the held item count from HiveCore.count. The snapshot is read only after HiveCore.linked()
 * returns true.
 */
package nl.galvivo.adventure.features;

import com.google.gson.JsonObject;

import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.minecraft.client.Minecraft;

import nl.galvivo.adventure.core.HiveCore;
import nl.galvivo.adventure.core.HiveFeature;

public final class QuestBook implements ClientModInitializer, HiveFeature {
	@Override public String id() { return "questbook"; }
	@Override public String title() { return "Quest Book"; }
	@Override public String description() { return "Your real HIVE daily quest, inventory progress and reward cooldown."; }
	@Override public void onInitializeClient() { HiveCore.register(this); }

	@Override public List<String> lines(Minecraft client) {
		// Before linking, fixed placeholder text is returned, so the snapshot fields are never
		// read.
		if (!HiveCore.linked()) return List.of(description(), "Join HIVE to receive the server's quest information.", "The server decides your rewards and cooldown.");
		JsonObject state = HiveCore.snapshot;
		long readyAt = state.get("questReadyAt").getAsLong();
		int target = state.get("questTarget").getAsInt();
		int held = HiveCore.count(state.get("questItem").getAsString());
		// The minutes value rounds up: with 61,000 ms left, (61,000 + 59,999) / 60,000 gives 2,
		// and Math.max keeps the result at least 1.
		return List.of(
			"Daily quest: bring " + target + " " + state.get("questItem").getAsString() + ".",
			"In your inventory: " + held + " / " + target,
			"Reward: " + state.get("questReward").getAsString(),
			readyAt > System.currentTimeMillis() ? "Next reward in " + Math.max(1, (readyAt - System.currentTimeMillis() + 59_999) / 60_000) + " minutes." : "The server says your daily quest is available.",
			"Rewards are checked and granted by the server."
		);
	}

	@Override public List<Action> actions() {
		return List.of(
			new Action("Hand in daily quest", () -> HiveCore.command("hive quest")),
			new Action("Visit the HIVE guide", () -> HiveCore.command("hive spawn"))
		);
	}

	@Override public String hud(Minecraft client) {
		if (!HiveCore.linked()) return null;
		// During the cooldown, when questReadyAt is still in the future, the method returns null,
		// so the HUD text shows only once the quest is available.
		if (HiveCore.snapshot.get("questReadyAt").getAsLong() > System.currentTimeMillis()) return null;
		int held = HiveCore.count(HiveCore.snapshot.get("questItem").getAsString());
		return "Daily quest: " + held + " / " + HiveCore.snapshot.get("questTarget").getAsInt() + " " + HiveCore.snapshot.get("questItem").getAsString();
	}
}

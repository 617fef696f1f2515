/*
 * Records, for the current HiveCore scope, how far the player moves horizontally and which chunks
 * they stand in, keeps both in the feature's HiveCore data object, and awards named badges at
 * fixed thresholds. Each tick updates the counters, checks the four badges and saves on every 30th
 * call, while a newly earned badge saves at once. lines() reads the same stored values for
 * display, and actions() offers a manual save.
 */
package nl.galvivo.adventure.features;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.minecraft.client.Minecraft;

import nl.galvivo.adventure.core.HiveCore;
import nl.galvivo.adventure.core.HiveFeature;

public final class ExplorerBadges implements ClientModInitializer, HiveFeature {
    /**
     * px and pz hold the last position seen; previous is cleared when the scope changes, so the
     * first tick in a new scope measures no step from the old scope's position.
     */
    private String scope="";private double px,pz;private boolean previous=false;private int observations=0;
    @Override public String id(){return"explorerbadges";}@Override public String title(){return"Explorer Badges";}@Override public String description(){return"Private exploration milestones for distance walked and chunks visited.";}
    @Override public void onInitializeClient(){ HiveCore.register(this); }
    /**
     * Creates the chunks and badges sub-objects if absent, so tick, badge and lines can call
     * getAsJsonObject on them without a null check.
     */
    private JsonObject data(){JsonObject data=HiveCore.data(id()); if(!data.has("chunks"))data.add("chunks",new JsonObject()); if(!data.has("badges"))data.add("badges",new JsonObject()); return data;}
    // Steps of 32 blocks or more between ticks are not counted as walked distance; at most 10000 chunks are recorded.
    @Override public void tick(Minecraft client,long tick){String current=HiveCore.scope(); if(!current.equals(scope)){scope=current;previous=false;} JsonObject data=data(); double x=client.player.getX(),z=client.player.getZ(); double dist=data.has("distance")?data.get("distance").getAsDouble():0; if(previous){double step=Math.hypot(x-px,z-pz); if(step<32)dist+=step;} px=x;pz=z;previous=true; data.addProperty("distance",dist); JsonObject chunks=data.getAsJsonObject("chunks"); String chunk=Math.floorDiv(client.player.getBlockX(),16)+":"+Math.floorDiv(client.player.getBlockZ(),16); if(chunks.size()<10000)chunks.addProperty(chunk,true); data.addProperty("seconds",(data.has("seconds")?data.get("seconds").getAsInt():0)+1);
    // Badges are checked on every tick, but each is stored and announced only once; for example, a
    // distance of 150 with 12 chunks earns First Trail and Ten Horizons.
    badge(data,"First Trail",dist>=100); badge(data,"Long Explorer",dist>=1000); badge(data,"Ten Horizons",chunks.size()>=10); badge(data,"World Wanderer",chunks.size()>=100); if(++observations%30==0)HiveCore.save(); }
    private void badge(JsonObject data,String name,boolean ok){ if(ok&&!data.getAsJsonObject("badges").has(name)){data.getAsJsonObject("badges").addProperty(name,true); HiveCore.message("Explorer Badge earned: "+name+"!"); HiveCore.save();} }
    /**
     * The time line divides the stored counter by 60 with integer division, so a count of 119
     * shows 1 minute.
     */
    @Override public List<String> lines(Minecraft client){JsonObject data=data(); List<String>lines=new ArrayList<>(); lines.add("Distance observed: "+Math.round(data.has("distance")?data.get("distance").getAsDouble():0)+" blocks"); lines.add("Chunks visited: "+data.getAsJsonObject("chunks").size()); lines.add("Time in this world: "+(data.has("seconds")?data.get("seconds").getAsInt():0)/60+" minutes"); lines.add("Badges: "+(data.getAsJsonObject("badges").isEmpty()?"Your journey is just beginning!":String.join(", ",data.getAsJsonObject("badges").keySet()))); lines.add("These are local, cosmetic milestones. They do not grant items."); return lines;}
    @Override public List<Action> actions(){return List.of(new Action("Save adventure log",()->{HiveCore.save();HiveCore.message("Your exploration log is saved on this computer.");}));}
}

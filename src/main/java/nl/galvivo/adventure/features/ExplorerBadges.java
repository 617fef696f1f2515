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
     * Switching scope clears previous, so the first tick in a new scope records a position but
     * adds no distance from the old one.
     */
    private String scope="";private double px,pz;private boolean previous=false;private int observations=0;
    @Override public String id(){return"explorerbadges";}@Override public String title(){return"Explorer Badges";}@Override public String description(){return"Private exploration milestones for distance walked and chunks visited.";}
    @Override public void onInitializeClient(){ HiveCore.register(this); }
    /**
     * Ensures "chunks" and "badges" exist before callers use getAsJsonObject on them. Chunk keys
     * are "cx:cz" from floorDiv, so block x -1 falls in chunk -1, not 0.
     */
    private JsonObject data(){JsonObject o=HiveCore.data(id()); if(!o.has("chunks"))o.add("chunks",new JsonObject()); if(!o.has("badges"))o.add("badges",new JsonObject()); return o;}
    // Steps of 32 blocks or more between ticks are not counted as walked distance; at most 10000 chunks are recorded.
    @Override public void tick(Minecraft c,long t){String s=HiveCore.scope(); if(!s.equals(scope)){scope=s;previous=false;} JsonObject o=data(); double x=c.player.getX(),z=c.player.getZ(); double dist=o.has("distance")?o.get("distance").getAsDouble():0; if(previous){double d=Math.hypot(x-px,z-pz); if(d<32)dist+=d;} px=x;pz=z;previous=true; o.addProperty("distance",dist); JsonObject chunks=o.getAsJsonObject("chunks"); String h=Math.floorDiv(c.player.getBlockX(),16)+":"+Math.floorDiv(c.player.getBlockZ(),16); if(chunks.size()<10000)chunks.addProperty(h,true); o.addProperty("seconds",(o.has("seconds")?o.get("seconds").getAsInt():0)+1);
    // Saves on every 30th tick call; badges save at once.
    badge(o,"First Trail",dist>=100); badge(o,"Long Explorer",dist>=1000); badge(o,"Ten Horizons",chunks.size()>=10); badge(o,"World Wanderer",chunks.size()>=100); if(++observations%30==0)HiveCore.save(); }
    /**
     * A badge is awarded and announced only once and is never removed.
     */
    private void badge(JsonObject o,String name,boolean ok){ if(ok&&!o.getAsJsonObject("badges").has(name)){o.getAsJsonObject("badges").addProperty(name,true); HiveCore.message("Explorer Badge earned: "+name+"!"); HiveCore.save();} }
    /**
     * Minutes use integer division, so 119 seconds shows 1 minute.
     */
    @Override public List<String> lines(Minecraft c){JsonObject o=data(); List<String>l=new ArrayList<>(); l.add("Distance observed: "+Math.round(o.has("distance")?o.get("distance").getAsDouble():0)+" blocks"); l.add("Chunks visited: "+o.getAsJsonObject("chunks").size()); l.add("Time in this world: "+(o.has("seconds")?o.get("seconds").getAsInt():0)/60+" minutes"); l.add("Badges: "+(o.getAsJsonObject("badges").isEmpty()?"Your journey is just beginning!":String.join(", ",o.getAsJsonObject("badges").keySet()))); l.add("These are local, cosmetic milestones. They do not grant items."); return l;}
    @Override public List<Action> actions(){return List.of(new Action("Save adventure log",()->{HiveCore.save();HiveCore.message("Your exploration log is saved on this computer.");}));}
}

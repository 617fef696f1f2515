// Stand-in for Minecraft's GraphicsPreset (stubs/).
package net.minecraft.client;

public enum GraphicsPreset { FAST, FANCY }

// Stand-in for Minecraft's ParticleStatus (stubs/).
package net.minecraft.server.level;

/**
 * Lacks Minecraft's DECREASED value between ALL and MINIMAL.
 */
public enum ParticleStatus { ALL, MINIMAL }

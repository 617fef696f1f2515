// Stand-in for Minecraft's CloudStatus (stubs/).
package net.minecraft.client;

/**
 * Lacks Minecraft's FAST value.
 */
public enum CloudStatus { OFF, FANCY }

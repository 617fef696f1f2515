// Stand-in for Minecraft's HitResult (stubs/).
package net.minecraft.world.phys;

/**
 * Has no type or location, unlike Minecraft's, whose getType tells a miss from a block or entity
 * hit.
 */
public abstract class HitResult {}

// Stand-in for Minecraft's ResourceKey (stubs/).
package net.minecraft.resources;

/**
 * Holds only the identifier, with no registry name as Minecraft's ResourceKey carries.
 */
public record ResourceKey(Identifier identifier) {}

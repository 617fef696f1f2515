// Stand-in for Minecraft's FormattedCharSequence (stubs/): one wrapped line of plain text.
package net.minecraft.util;

/**
 * Holds plain text with no styling, unlike Minecraft's interface, which yields styled code points.
 */
public record FormattedCharSequence(String text) {}

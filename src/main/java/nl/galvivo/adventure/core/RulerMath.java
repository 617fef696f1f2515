/*
 * Measures the inclusive block box between two corner coordinates. It returns the side lengths,
 * the block count and the straight-line distance between the corners.
 */
package nl.galvivo.adventure.core;

import java.math.BigInteger;

/** Exact block-box measurement between two corner positions. */
public final class RulerMath {
    private RulerMath() {}
    public record Box(long width, long height, long depth, BigInteger blocks, double distance) {}

    public static Box between(int ax, int ay, int az, int bx, int by, int bz) {
        // The casts to long keep the differences from overflowing int, for example when one corner
        // is at Integer.MIN_VALUE.
        long dx = (long) bx - ax, dy = (long) by - ay, dz = (long) bz - az;
        // Each side gets +1 because both corners count as blocks. For (0,0,0) to (2,0,-1), this
        // gives 3, 1 and 2.
        long width = Math.abs(dx) + 1L, height = Math.abs(dy) + 1L, depth = Math.abs(dz) + 1L;
        // The product of three sides, each up to about 2^32, can exceed long, so BigInteger is
        // used; the example gives 6.
        BigInteger blocks = BigInteger.valueOf(width).multiply(BigInteger.valueOf(height)).multiply(BigInteger.valueOf(depth));
        // The distance uses the raw coordinate differences, not the side lengths; the example
        // gives sqrt(5), about 2.236.
        return new Box(width, height, depth, blocks, Math.sqrt((double) dx * dx + (double) dy * dy + (double) dz * dz));
    }
}

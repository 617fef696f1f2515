// Stand-in for Minecraft's Mth (stubs/): the two interpolations the mod calls.
package net.minecraft.util;

public final class Mth {
    public static float lerp(float delta, float start, float end) { return start + delta * (end - start); }

    /** Turns the short way across ±180 degrees. */
    public static float rotLerp(float delta, float start, float end) {
        float difference = ((end - start) % 360 + 540) % 360 - 180;
        return start + delta * difference;
    }
}

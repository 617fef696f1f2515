// Stand-in for Minecraft's InputConstants (stubs/): the unbound key and the H key the mod uses.
package com.mojang.blaze3d.platform;

public final class InputConstants {
    public static final int KEY_H = 72;
    public static final Key UNKNOWN = new Key(-1);

    public record Key(int value) {
        public int getValue() { return value; }
    }
}

// Stand-in for Minecraft's InputConstants (stubs/): only the unbound key the mod uses.
package com.mojang.blaze3d.platform;

public final class InputConstants {
    public static final Key UNKNOWN = new Key(-1);

    public record Key(int value) {
        public int getValue() { return value; }
    }
}

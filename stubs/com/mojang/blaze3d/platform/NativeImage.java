// Stand-in for Minecraft's NativeImage (stubs/): a pixel buffer in memory; the stand-in renderer leaves it blank.
package com.mojang.blaze3d.platform;

public class NativeImage implements AutoCloseable {
    private final int width, height;
    private final int[] pixels;

    public NativeImage(int width, int height) { this.width = width; this.height = height; this.pixels = new int[width * height]; }
    public int getWidth() { return width; }
    public int getHeight() { return height; }
    public int getPixel(int x, int y) { return pixels[y * width + x]; }
    /**
     * Frees nothing here; Minecraft's NativeImage releases native memory.
     */
    @Override public void close() {}
}

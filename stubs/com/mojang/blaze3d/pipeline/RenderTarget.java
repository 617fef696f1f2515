// Stand-in for Minecraft's RenderTarget (stubs/): only the size of the window it stands for.
package com.mojang.blaze3d.pipeline;

public class RenderTarget {
    public final int width, height;

    public RenderTarget(int width, int height) { this.width = width; this.height = height; }
}

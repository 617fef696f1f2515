// Stand-in for Minecraft's GameRenderer (stubs/): a window of 854 x 480.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.pipeline.RenderTarget;

public class GameRenderer {
    private final RenderTarget target = new RenderTarget(854, 480);

    public RenderTarget mainRenderTarget() { return target; }
}

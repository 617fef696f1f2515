// Stand-in for Minecraft's Screenshot (stubs/): the stand-in renderer draws nothing, so a frame is a blank image of the window's size.
package net.minecraft.client;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.platform.NativeImage;

import java.util.function.Consumer;

public final class Screenshot {
    public static void takeScreenshot(RenderTarget target, Consumer<NativeImage> callback) { callback.accept(new NativeImage(target.width, target.height)); }
}

// Stand-in for Minecraft's ClientLevel (stubs/): a dimension with one light level.
package net.minecraft.client.multiplayer;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;

public class ClientLevel {
    private final ResourceKey dimension;
    public int light = 15;

    public ClientLevel(ResourceKey dimension) { this.dimension = dimension; }
    public ResourceKey dimension() { return dimension; }
    public int getMaxLocalRawBrightness(BlockPos pos) { return light; }
}

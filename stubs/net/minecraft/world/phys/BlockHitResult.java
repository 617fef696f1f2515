// Stand-in for Minecraft's BlockHitResult (stubs/): the block under the crosshair.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;

/**
 * Keeps no hit side, location or miss state, only the block position.
 */
public class BlockHitResult extends HitResult {
    private final BlockPos pos;

    public BlockHitResult(BlockPos pos) { this.pos = pos; }
    public BlockPos getBlockPos() { return pos; }
}

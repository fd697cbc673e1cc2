// Stand-in for Minecraft (net.minecraft.world.phys): a hit on one face of a block.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

public class BlockHitResult extends HitResult {
    private final Direction direction;
    private final BlockPos blockPos;

    public BlockHitResult(final Vec3 location, final Direction direction, final BlockPos blockPos, final boolean inside) {
        this.direction = direction;
        this.blockPos = blockPos;
    }

    public Direction getDirection() {
        return direction;
    }

    public BlockPos getBlockPos() {
        return blockPos;
    }
}

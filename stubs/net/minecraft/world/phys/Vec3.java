// Stand-in for Minecraft (net.minecraft.world.phys).
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;

/**
 * Holds only coordinates and atCenterOf, whereas Minecraft's Vec3 also offers arithmetic such as
 * add and distanceTo.
 */
public final class Vec3 {
    public final double x;
    public final double y;
    public final double z;

    public Vec3(final double x, final double y, final double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public static Vec3 atCenterOf(final BlockPos pos) {
        return new Vec3(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5);
    }
}

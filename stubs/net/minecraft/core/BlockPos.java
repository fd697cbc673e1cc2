// Stand-in for Minecraft (net.minecraft.core): a block position.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.phys.Vec3;

public class BlockPos {
    public static final BlockPos ZERO = new BlockPos(0, 0, 0);

    protected int x;
    protected int y;
    protected int z;

    public BlockPos(final int x, final int y, final int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public static BlockPos containing(final Vec3 vec) {
        return new BlockPos((int) Math.floor(vec.x), (int) Math.floor(vec.y), (int) Math.floor(vec.z));
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getZ() {
        return z;
    }

    public BlockPos offset(final int dx, final int dy, final int dz) {
        return new BlockPos(x + dx, y + dy, z + dz);
    }

    public BlockPos offset(final BlockPos other) {
        return offset(other.x, other.y, other.z);
    }

    public BlockPos relative(final Direction direction) {
        return relative(direction, 1);
    }

    public BlockPos relative(final Direction direction, final int distance) {
        return offset(direction.getStepX() * distance, direction.getStepY() * distance, direction.getStepZ() * distance);
    }

    public BlockPos above() {
        return above(1);
    }

    public BlockPos above(final int distance) {
        return offset(0, distance, 0);
    }

    public BlockPos below() {
        return below(1);
    }

    public BlockPos below(final int distance) {
        return offset(0, -distance, 0);
    }

    public BlockPos east() {
        return offset(1, 0, 0);
    }

    public BlockPos west() {
        return offset(-1, 0, 0);
    }

    public BlockPos immutable() {
        return new BlockPos(x, y, z);
    }

    public MutableBlockPos mutable() {
        return new MutableBlockPos(x, y, z);
    }

    public static Iterable<BlockPos> betweenClosed(final BlockPos from, final BlockPos to) {
        return betweenClosed(from.x, from.y, from.z, to.x, to.y, to.z);
    }

    /**
     * Returns a list of separate positions, whereas the game returns a lazy iterable that reuses
     * one mutable position, so callers there copy each with immutable().
     */
    public static Iterable<BlockPos> betweenClosed(final int x1, final int y1, final int z1, final int x2, final int y2, final int z2) {
        final List<BlockPos> positions = new ArrayList<>();
        for (int x = Math.min(x1, x2); x <= Math.max(x1, x2); x++) {
            for (int y = Math.min(y1, y2); y <= Math.max(y1, y2); y++) {
                for (int z = Math.min(z1, z2); z <= Math.max(z1, z2); z++) {
                    positions.add(new BlockPos(x, y, z));
                }
            }
        }
        return positions;
    }

    @Override
    public boolean equals(final Object other) {
        return other instanceof final BlockPos pos && pos.x == x && pos.y == y && pos.z == z;
    }

    @Override
    public int hashCode() {
        return (y + z * 31) * 31 + x;
    }

    @Override
    public String toString() {
        // Prints as (x, y, z), unlike the game's BlockPos{x=..., y=..., z=...}.
        return "(" + x + ", " + y + ", " + z + ")";
    }

    /**
     * Has no set or move methods, unlike the game's MutableBlockPos, so it never changes after
     * construction.
     */
    public static final class MutableBlockPos extends BlockPos {
        public MutableBlockPos(final int x, final int y, final int z) {
            super(x, y, z);
        }
    }
}

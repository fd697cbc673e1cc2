// Stand-in for Dynamic Trees (com.dtteam.dynamictrees.api.voxmap): a box of byte values around a centre.
package com.dtteam.dynamictrees.api.voxmap;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;

public class SimpleVoxmap {
    private final int lenX;
    private final int lenY;
    private final int lenZ;
    private final byte[] data;
    private BlockPos center = new BlockPos(0, 0, 0);

    public SimpleVoxmap(final int lenX, final int lenY, final int lenZ) {
        this.lenX = lenX;
        this.lenY = lenY;
        this.lenZ = lenZ;
        this.data = new byte[lenX * lenY * lenZ];
    }

    public SimpleVoxmap setCenter(final BlockPos center) {
        this.center = center;
        return this;
    }

    /** The position is relative to the centre. */
    public void setVoxel(final int x, final int y, final int z, final byte value) {
        data[index(x + center.getX(), y + center.getY(), z + center.getZ())] = value;
    }

    private int index(final int x, final int y, final int z) {
        return (y * lenZ + z) * lenX + x;
    }

    /** Every cell with a value, its position relative to the centre. */
    public Iterable<VoxmapCell> getAllNonZeroCells() {
        final List<VoxmapCell> cells = new ArrayList<>();
        for (int y = 0; y < lenY; y++) {
            for (int z = 0; z < lenZ; z++) {
                for (int x = 0; x < lenX; x++) {
                    final byte value = data[index(x, y, z)];
                    if (value != 0) {
                        cells.add(new VoxmapCell(new BlockPos(x - center.getX(), y - center.getY(), z - center.getZ()), value));
                    }
                }
            }
        }
        return cells;
    }

    public record VoxmapCell(BlockPos pos, byte value) {
        public BlockPos getPos() {
            return pos;
        }

        public byte getValue() {
            return value;
        }
    }
}

// Stand-in for Dynamic Trees (com.dtteam.dynamictrees.api.cell): how leaves are hydrated and clustered.
package com.dtteam.dynamictrees.api.cell;

import com.dtteam.dynamictrees.api.registry.RegistryEntry;
import com.dtteam.dynamictrees.api.registry.SimpleRegistry;
import com.dtteam.dynamictrees.api.voxmap.SimpleVoxmap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;

public abstract class CellKit extends RegistryEntry {
    public static final SimpleRegistry<CellKit> REGISTRY = new SimpleRegistry<>(null);
    /** The default kit: every cell passes one less than its value to each side, in a diamond of reach 3. */
    public static final CellKit DECIDUOUS = REGISTRY.register(new Diamond("dynamictrees:deciduous", 0));
    /** Palm fronds: the same diamond, centred one above the tip and only above it, so the tip's sides stay free. */
    public static final CellKit PALM = REGISTRY.register(new Diamond("dynamictrees:palm", 1));

    protected CellKit(final ResourceLocation registryName) {
        super(registryName);
    }

    public abstract Cell getCellForLeaves(int hydration);

    public abstract Cell getCellForBranch(int radius, int meta);

    public abstract CellSolver getCellSolver();

    public abstract SimpleVoxmap getLeafCluster();

    public abstract int getDefaultHydration();

    private static final class Diamond extends CellKit {
        private final SimpleVoxmap cluster = new SimpleVoxmap(7, 8, 7).setCenter(new BlockPos(3, 3, 3));
        private final boolean fronds;

        private Diamond(final String name, final int centre) {
            super(ResourceLocation.parse(name));
            this.fronds = centre > 0;
            for (int x = -3; x <= 3; x++) {
                for (int y = centre > 0 ? centre : -3; y <= 3 + centre; y++) {
                    for (int z = -3; z <= 3; z++) {
                        cluster.setVoxel(x, y, z, (byte) Math.max(0, 4 - Math.abs(x) - Math.abs(y - centre) - Math.abs(z)));
                    }
                }
            }
        }

        /** A cell passing one less than its value to each side; a frond passes nothing down, a palm trunk only up. */
        private Cell cell(final int value, final boolean upOnly) {
            return new Cell() {
                @Override
                public int getValue() {
                    return value;
                }

                @Override
                public int getValueFromSide(final Direction side) {
                    return upOnly && side != Direction.UP || fronds && side == Direction.DOWN ? 0 : Math.max(0, value - 1);
                }
            };
        }

        @Override
        public Cell getCellForLeaves(final int hydration) {
            return hydration <= 0 ? CellNull.NULL_CELL : cell(hydration, false);
        }

        @Override
        public Cell getCellForBranch(final int radius, final int meta) {
            return fronds ? cell(5, true) : cell(4, false);
        }

        @Override
        public CellSolver getCellSolver() {
            return cells -> {
                int hydration = 0;
                for (final Direction side : Direction.values()) {
                    hydration = Math.max(hydration, cells[side.ordinal()].getValueFromSide(side.getOpposite()));
                }
                return hydration;
            };
        }

        @Override
        public SimpleVoxmap getLeafCluster() {
            return cluster;
        }

        @Override
        public int getDefaultHydration() {
            return 4;
        }
    }
}

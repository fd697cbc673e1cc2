/*
 * Supplies Dynamic Trees with the leaf hydration rules for fan palms. Leaf cells for hydration 1
 * to 4 get their per-side output from FanPalmShape.leafOutput. Only a radius-3 branch feeds
 * leaves, and it feeds upward only. The solver takes the strongest value any neighbour pushes
 * toward a cell. The leaf cluster template is a 7x3x7 voxmap filled from FanPalmShape.hydrationAt
 * around the branch tip.
 */
package com.solreren.dynamictrees.leaves;

import com.dtteam.dynamictrees.api.cell.Cell;
import com.dtteam.dynamictrees.api.cell.CellKit;
import com.dtteam.dynamictrees.api.cell.CellNull;
import com.dtteam.dynamictrees.api.cell.CellSolver;
import com.dtteam.dynamictrees.api.voxmap.SimpleVoxmap;
import com.solreren.dynamictrees.growth.FanPalmShape;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;

/**
 * Cell kit of Fan Palms.
 */
public final class FanPalmCellKit extends CellKit {

    /**
     * Indexed by hydration 0 to 4. Index 0 is the null cell, and getCellForLeaves clamps into this
     * range.
     */
    private final Cell[] leaves = new Cell[5];
    private final SimpleVoxmap cluster;

    private static final Cell BRANCH = new Cell() {
        @Override
        public int getValue() {
            return 4;
        }

        // Single branch in center of cluster, pushing only upwards
        @Override
        public int getValueFromSide(final Direction side) {
            return side == Direction.UP ? 4 : 0;
        }
    };

    /**
     * cells is indexed by Direction ordinal. Each neighbour is asked what it gives through the
     * side facing this cell, which is the opposite direction. Example: with BRANCH below, side is
     * DOWN, its opposite is UP, and the result is 4. With no contributing neighbour the result is
     * 0.
     */
    private static final CellSolver SOLVER = cells -> {
        int hydration = 0;
        for (final Direction side : Direction.values()) {
            hydration = Math.max(hydration, cells[side.ordinal()].getValueFromSide(side.getOpposite()));
        }
        return hydration;
    };

    public FanPalmCellKit(final ResourceLocation registryName) {
        super(registryName);

        leaves[0] = CellNull.NULL_CELL;

        for (int hydration = 1; hydration <= 4; hydration++) {
            // Copied into an effectively final local so the anonymous cell can capture it.
            final int value = hydration;
            this.leaves[hydration] = new Cell() {
                @Override
                public int getValue() {
                    return value;
                }

                @Override
                public int getValueFromSide(final Direction side) {
                    // Only the vertical step (-1, 0 or 1) of the side matters to the output.
                    return FanPalmShape.leafOutput(value, side.getStepY());
                }
            };
        }

        // Centering at (3,0,3) maps x and z in -3..3 and y in 0..2 onto the 7x3x7 grid.
        this.cluster = new SimpleVoxmap(7, 3, 7).setCenter(new BlockPos(3, 0, 3));

        for (int y = 0; y <= 2; y++) {
            for (int x = -3; x <= 3; x++) {
                for (int z = -3; z <= 3; z++) {
                    this.cluster.setVoxel(x, y, z, (byte) FanPalmShape.hydrationAt(x, y, z));
                }
            }
        }
    }

    @Override
    public Cell getCellForLeaves(final int hydration) {
        // Out-of-range hydration is clamped. For example, 6 gives the hydration 4 cell and -1
        // gives the null cell.
        return leaves[Math.clamp(hydration, 0, 4)];
    }

    @Override
    public Cell getCellForBranch(final int radius, final int meta) {
        // Every other branch radius gives nothing to leaves.
        return radius == 3 ? BRANCH : CellNull.NULL_CELL;
    }

    @Override
    public CellSolver getCellSolver() {
        return SOLVER;
    }

    @Override
    public SimpleVoxmap getLeafCluster() {
        return this.cluster;
    }

    @Override
    public int getDefaultHydration() {
        return 4;
    }
}

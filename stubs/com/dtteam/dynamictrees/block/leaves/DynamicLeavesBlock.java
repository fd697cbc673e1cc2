// Stand-in for Dynamic Trees (com.dtteam.dynamictrees.block.leaves): leaves whose hydration comes from a cell kit.
package com.dtteam.dynamictrees.block.leaves;

import com.dtteam.dynamictrees.api.cell.Cell;
import com.dtteam.dynamictrees.api.cell.CellKit;
import com.dtteam.dynamictrees.api.cell.CellNull;
import com.dtteam.dynamictrees.block.branch.BranchBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

public class DynamicLeavesBlock extends Block {
    public static final IntegerProperty DISTANCE = IntegerProperty.create("distance", 1, 7);

    private final LeavesProperties properties;

    public DynamicLeavesBlock(final LeavesProperties properties, final Properties blockProperties) {
        super(blockProperties);
        this.properties = properties;
    }

    @Override
    protected void createBlockStateDefinition(final StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(DISTANCE);
    }

    public LeavesProperties getLeavesProperties() {
        return properties;
    }

    public int getHydrationLevel(final BlockState state) {
        return state.getValue(DISTANCE);
    }

    /** The state placed for new leaves; subclasses may change it. */
    public BlockState getLeavesBlockStateForPlacement(final LevelAccessor level, final BlockPos pos, final BlockState newState,
            final int hydro, final boolean worldGen) {
        return newState;
    }

    @Override
    protected boolean isRandomlyTicking(final BlockState state) {
        return true;
    }

    @Override
    protected void randomTick(final BlockState state, final ServerLevel level, final BlockPos pos, final RandomSource random) {
        age(level, pos, state);
    }

    /** Hydration from the neighbours' cells; leaves with none turn to air. True on a change. */
    public boolean age(final LevelAccessor level, final BlockPos pos, final BlockState state) {
        final CellKit kit = properties.getCellKit();
        final Cell[] cells = new Cell[Direction.values().length];
        for (final Direction side : Direction.values()) {
            final BlockState neighbour = level.getBlockState(pos.relative(side));
            cells[side.ordinal()] = neighbour.getBlock() instanceof final DynamicLeavesBlock leaves
                    && leaves.properties.getCellKit() == kit ? kit.getCellForLeaves(leaves.getHydrationLevel(neighbour))
                    : neighbour.getBlock() instanceof final BranchBlock branch ? kit.getCellForBranch(branch.getRadius(neighbour), 0)
                    : CellNull.NULL_CELL;
        }
        final int hydration = kit.getCellSolver().solve(cells);
        return level.setBlock(pos, hydration <= 0 ? Blocks.AIR.defaultBlockState()
                : state.setValue(DISTANCE, Math.min(hydration, 7)), 3);
    }
}

// Stand-in for Dynamic Trees (com.dtteam.dynamictrees.tree): what a block is, tree walks and growth pulses.
package com.dtteam.dynamictrees.tree;

import com.dtteam.dynamictrees.api.network.MapSignal;
import com.dtteam.dynamictrees.api.network.NodeInspector;
import com.dtteam.dynamictrees.block.branch.BranchBlock;
import com.dtteam.dynamictrees.block.leaves.DynamicLeavesBlock;
import com.dtteam.dynamictrees.block.rooty.RootyBlock;
import com.dtteam.dynamictrees.block.sapling.DynamicSaplingBlock;
import com.dtteam.dynamictrees.systems.GrowSignal;
import com.dtteam.dynamictrees.systems.growthlogic.GrowthLogicKitConfiguration;
import com.dtteam.dynamictrees.systems.growthlogic.context.DirectionSelectionContext;
import com.dtteam.dynamictrees.systems.growthlogic.context.PositionalSpeciesContext;
import com.dtteam.dynamictrees.tree.species.Species;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockState;

public final class TreeHelper {
    /** The species of each rooty soil, per level, as the game keeps it beside the soil. */
    private static final Map<LevelAccessor, Map<BlockPos, Species>> ROOTS = new WeakHashMap<>();

    private TreeHelper() {
    }

    public static boolean isBranch(final BlockState state) {
        return state.getBlock() instanceof BranchBlock;
    }

    public static boolean isRooty(final BlockState state) {
        return state.getBlock() instanceof RootyBlock;
    }

    public static boolean isLeaves(final BlockState state) {
        return state.getBlock() instanceof DynamicLeavesBlock;
    }

    public static int getRadius(final BlockState state) {
        return state.getBlock() instanceof final BranchBlock branch ? branch.getRadius(state) : 0;
    }

    public static void setSpeciesAt(final LevelAccessor level, final BlockPos rootPos, final Species species) {
        ROOTS.computeIfAbsent(level, key -> new HashMap<>()).put(rootPos.immutable(), species);
    }

    public static Species getExactSpecies(final LevelAccessor level, final BlockPos rootPos) {
        return ROOTS.getOrDefault(level, Map.of()).getOrDefault(rootPos, Species.NULL_SPECIES);
    }

    /**
     * One growth step: a signal climbs from the root, its direction at each branch chosen by the
     * species' growth logic kit, and grows a branch and its leaves where it reaches air or leaves;
     * then the gen features run and the leaves around the tree age until they settle. A sapling is
     * turned into a tree instead.
     */
    public static void growPulse(final LevelAccessor level, final BlockPos rootPos) {
        final BlockState rootState = level.getBlockState(rootPos);
        if (rootState.getBlock() instanceof final DynamicSaplingBlock sapling) {
            sapling.getSpecies().transitionToTree(level, rootPos);
            return;
        }
        final Species species = getExactSpecies(level, rootPos);
        // No soil fertility is checked or spent here, while the library's pulse draws on the rooty
        // soil's fertility.
        if (!isRooty(rootState) || !species.isValid() || !isBranch(level.getBlockState(rootPos.above()))) {
            return;
        }
        final GrowthLogicKitConfiguration kit = species.getGrowthLogicKit();
        final GrowSignal signal = new GrowSignal(species, rootPos,
                kit.getEnergy(new PositionalSpeciesContext(level, rootPos, species)), level.getRandom());
        BlockPos pos = rootPos.above();
        while (signal.step()) {
            final BranchBlock branch = (BranchBlock) level.getBlockState(pos).getBlock();
            signal.doTurn(kit.selectNewDirection(new DirectionSelectionContext(level, pos, species, branch, signal)));
            final BlockPos next = pos.relative(signal.dir);
            final BlockState nextState = level.getBlockState(next);
            if (isBranch(nextState)) {
                pos = next;
                continue;
            }
            if (nextState.isAir() || isLeaves(nextState)) {
                species.placeBranch(level, next);
                species.placeLeaves(level, next, false);
            }
            break;
        }
        species.postGrow(level, rootPos, level.getRandom(), false);
        boolean changed = true;
        for (int pass = 0; changed && pass < 8; pass++) {
            changed = false;
            for (final BlockPos leaf : BlockPos.betweenClosed(rootPos.offset(-8, 1, -8), rootPos.offset(8, 32, 8))) {
                final BlockState state = level.getBlockState(leaf);
                changed |= state.getBlock() instanceof final DynamicLeavesBlock leaves && leaves.age(level, leaf, state);
            }
        }
    }

    /** Walks every branch joined to the one above the root, calling each inspector once per branch. */
    public static void startAnalysisFromRoot(final LevelAccessor level, final BlockPos rootPos, final MapSignal signal) {
        final BlockPos base = rootPos.above();
        if (isBranch(level.getBlockState(base))) {
            visit(level, base, Direction.DOWN, signal, new HashSet<>(Set.of(rootPos, base)));
        }
    }

    private static void visit(final LevelAccessor level, final BlockPos pos, final Direction fromDir, final MapSignal signal,
            final Set<BlockPos> visited) {
        final BlockState state = level.getBlockState(pos);
        for (final NodeInspector inspector : signal.getInspectors()) {
            inspector.run(state, level, pos, fromDir);
        }
        for (final Direction side : Direction.values()) {
            final BlockPos next = pos.relative(side);
            if (isBranch(level.getBlockState(next)) && visited.add(next)) {
                visit(level, next, side.getOpposite(), signal, visited);
            }
        }
    }
}

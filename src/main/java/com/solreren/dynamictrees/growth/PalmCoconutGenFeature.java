/*
 * Gen feature that hangs palm coconuts under palm leaves near branch ends. postGrow fires only by
 * chance, maps the tree's ends from its root and tries one placement. postGenerate tries twice
 * using the end points supplied by generation. placeNearEnds skips ends that are too low or
 * already crowded, gathers empty spots below palm leaves around an end and places a coconut at one
 * of them.
 */
package com.solreren.dynamictrees.growth;

import com.dtteam.dynamictrees.api.network.MapSignal;
import com.dtteam.dynamictrees.api.network.NodeInspector;
import com.dtteam.dynamictrees.block.leaves.DynamicLeavesBlock;
import com.dtteam.dynamictrees.systems.genfeature.GenFeature;
import com.dtteam.dynamictrees.systems.genfeature.GenFeatureConfiguration;
import com.dtteam.dynamictrees.systems.genfeature.context.PostGenerationContext;
import com.dtteam.dynamictrees.systems.genfeature.context.PostGrowContext;
import com.dtteam.dynamictrees.systems.nodemapper.FindEndsNode;
import com.dtteam.dynamictrees.tree.TreeHelper;
import com.solreren.dynamictrees.SolreRenDynamicTrees;
import com.solreren.dynamictrees.compat.BeachpartyIntegration;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockState;
import net.satisfy.beachparty.core.block.HangingCoconutBlock;

public class PalmCoconutGenFeature extends GenFeature {

    /**
     * Only leaves whose properties are registered as letsdodynamictrees:palm count as spots; any
     * other leaves are ignored.
     */
    private static final ResourceLocation PALM_LEAVES =
            ResourceLocation.fromNamespaceAndPath(SolreRenDynamicTrees.MOD_ID, "palm");

    public PalmCoconutGenFeature(final ResourceLocation name) {
        super(name);
    }

    @Override
    protected void registerProperties() {
    }

    @Override
    protected boolean postGrow(final GenFeatureConfiguration configuration, final PostGrowContext context) {
        final LevelAccessor level = context.level();
        final RandomSource random = context.random();
        // Continues 1 time in 8 for natural growth and 1 time in 2 otherwise.
        if (random.nextInt(context.natural() ? 8 : 2) != 0) {
            return false;
        }

        final FindEndsNode ends = new FindEndsNode();
        // FindEndsNode collects the branch end positions while the map signal walks the tree from
        // its root.
        TreeHelper.startAnalysisFromRoot(level, context.pos(), new MapSignal(new NodeInspector[]{ends}));
        return placeNearEnds(level, context.pos(), ends.getEnds(), random, false);
    }

    @Override
    protected boolean postGenerate(final GenFeatureConfiguration configuration, final PostGenerationContext context) {
        boolean placed = false;
        for (int i = 0; i < 2; i++) {
            // The non-short-circuit |= lets both attempts run, so up to two coconuts per generated
            // tree; the result is true if either placed.
            placed |= placeNearEnds(context.level(), context.pos(), context.endPoints(), context.random(), true);
        }
        return placed;
    }

    private boolean placeNearEnds(
            final LevelAccessor level,
            final BlockPos root,
            final List<BlockPos> ends,
            final RandomSource random,
            final boolean worldGen) {
        if (ends.isEmpty()) {
            return false;
        }

        // A random starting end, wrapped by the modulo, varies which end is preferred while still
        // visiting each end once.
        final int start = random.nextInt(ends.size());
        for (int index = 0; index < ends.size(); index++) {
            final BlockPos end = ends.get((start + index) % ends.size());
            // Ends less than 4 blocks above the root, or with 3 or more coconuts already nearby,
            // are skipped; an end at root y + 3 never gets fruit.
            if (end.getY() - root.getY() < 4 || countCoconuts(level, end) >= 3) {
                continue;
            }

            final List<BlockPos> available = new ArrayList<>();
            // Collect the empty spots directly below palm leaves around this end.
            for (int dy = -1; dy <= 2; dy++) {
                for (int dx = -3; dx <= 3; dx++) {
                    for (int dz = -3; dz <= 3; dz++) {
                        final BlockPos leafPos = end.offset(dx, dy, dz);
                        final BlockState leafState = level.getBlockState(leafPos);
                        if (leafState.getBlock() instanceof final DynamicLeavesBlock leaves
                                && leaves.getLeavesProperties().getRegistryName().equals(PALM_LEAVES)
                                && level.isEmptyBlock(leafPos.below())) {
                            available.add(leafPos.below());
                        }
                    }
                }
            }

            if (!available.isEmpty()) {
                final BlockPos fruitPos = available.get(random.nextInt(available.size()));
                final BlockState fruitState = BeachpartyIntegration.PALM_COCONUT.get().defaultBlockState()
                        .setValue(HangingCoconutBlock.AGE, worldGen ? random.nextInt(3) : 0);
                // Only the one randomly chosen spot is checked; if it cannot survive there, the
                // loop moves on to the next end instead of trying another spot.
                if (fruitState.canSurvive(level, fruitPos)) {
                    // Flag 3 both updates neighbours and sends the change to clients; the first
                    // successful placement ends the search.
                    return level.setBlock(fruitPos, fruitState, 3);
                }
            }
        }

        return false;
    }

    private int countCoconuts(final LevelAccessor level, final BlockPos end) {
        int count = 0;
        // The 7x5x7 box around the end also counts coconuts that hang under neighbouring ends.
        for (BlockPos pos : BlockPos.betweenClosed(end.offset(-3, -2, -3), end.offset(3, 2, 3))) {
            if (level.getBlockState(pos).is(BeachpartyIntegration.PALM_COCONUT.get())) {
                count++;
            }
        }
        return count;
    }
}

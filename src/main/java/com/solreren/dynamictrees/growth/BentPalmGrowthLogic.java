/*
 * Leaves the PalmGrowthLogic weights alone except at one point. That point is a signal still
 * rising straight up, with no turns, exactly 6 blocks above the root and with at least 3 energy.
 * There, it tries the four horizontals clockwise, starting from one picked by the root hash, and
 * favours the first that faces air. If all four sides are blocked, the superclass weights are
 * returned unchanged.
 */
package com.solreren.dynamictrees.growth;

import com.dtteam.dynamictrees.systems.GrowSignal;
import com.dtteam.dynamictrees.systems.growthlogic.GrowthLogicKitConfiguration;
import com.dtteam.dynamictrees.systems.growthlogic.PalmGrowthLogic;
import com.dtteam.dynamictrees.systems.growthlogic.context.DirectionManipulationContext;

import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;

/**
 * Palm logic with a single 90-degree bend at height 6 above the root, its
 * direction chosen from the root position.
 */
public final class BentPalmGrowthLogic extends PalmGrowthLogic {

    private static final Direction[] BEND_DIRECTIONS = {
        Direction.NORTH, Direction.EAST, Direction.SOUTH, Direction.WEST
    };

    public BentPalmGrowthLogic(final ResourceLocation name) {
        super(name);
    }

    @Override
    public int[] populateDirectionProbabilityMap(
            final GrowthLogicKitConfiguration configuration, final DirectionManipulationContext context) {
        final int[] weights = super.populateDirectionProbabilityMap(configuration, context);
        final GrowSignal signal = context.signal();
        final int relativeHeight = context.pos().getY() - signal.rootPos.getY();

        if (signal.dir != Direction.UP || signal.numTurns != 0 || relativeHeight != 6 || signal.energy < 3.0F) {
            return weights;
        }

        // Example: a root hash of 6 gives index 2, so SOUTH is tried first, then WEST, NORTH and
        // EAST.
        final int first = Math.floorMod(signal.rootPos.hashCode(), BEND_DIRECTIONS.length);
        for (int offset = 0; offset < BEND_DIRECTIONS.length; offset++) {
            final Direction bend = BEND_DIRECTIONS[(first + offset) % BEND_DIRECTIONS.length];
            if (context.level().getBlockState(context.pos().relative(bend)).isAir()) {
                // The chosen side gets weight 20 and up gets 0; the other sides keep their
                // superclass weights, so the bend is heavily favoured rather than forced.
                weights[bend.ordinal()] = 20;
                weights[Direction.UP.ordinal()] = 0;
                break;
            }
        }

        return weights;
    }
}

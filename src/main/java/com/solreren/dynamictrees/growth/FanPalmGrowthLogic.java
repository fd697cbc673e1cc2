/*
 * Forces fan palm growth along one fixed path. Up gets the only weight except where
 * FanPalmShape.bends holds; there, a single horizontal direction chosen from the root hash gets it
 * instead. The weight array is the superclass result, zeroed first, so none of its values remain.
 * getEnergy keeps the superclass energy but raises it to 12 when lower.
 */
package com.solreren.dynamictrees.growth;

import com.dtteam.dynamictrees.systems.GrowSignal;
import com.dtteam.dynamictrees.systems.growthlogic.GrowthLogicKitConfiguration;
import com.dtteam.dynamictrees.systems.growthlogic.PalmGrowthLogic;
import com.dtteam.dynamictrees.systems.growthlogic.context.DirectionManipulationContext;
import com.dtteam.dynamictrees.systems.growthlogic.context.PositionalSpeciesContext;

import java.util.Arrays;

import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;

public final class FanPalmGrowthLogic extends PalmGrowthLogic {

    private static final Direction[] BEND_DIRECTIONS = {
        Direction.NORTH, Direction.EAST, Direction.SOUTH, Direction.WEST
    };

    public FanPalmGrowthLogic(final ResourceLocation name) {
        super(name);
    }

    @Override
    public int[] populateDirectionProbabilityMap(
            final GrowthLogicKitConfiguration configuration, final DirectionManipulationContext context) {
        final int[] weights = super.populateDirectionProbabilityMap(configuration, context);
        final GrowSignal signal = context.signal();
        final int relativeHeight = context.pos().getY() - signal.rootPos.getY();
        // Manhattan distance from the root column, ignoring height.
        final int horizontalDistance =
                Math.abs(context.pos().getX() - signal.rootPos.getX())
                        + Math.abs(context.pos().getZ() - signal.rootPos.getZ());
        Arrays.fill(weights, 0);

        final Direction bend = BEND_DIRECTIONS[Math.floorMod(signal.rootPos.hashCode(), BEND_DIRECTIONS.length)];
        // Example: going east, the blocks at height 7 with distance 0 and then 1 both send the
        // signal east; at distance 2 bends is false, so growth turns up again, leaving the crown
        // two blocks off the root column.
        final Direction next = FanPalmShape.bends(relativeHeight, horizontalDistance) ? bend : Direction.UP;
        weights[next.ordinal()] = 1;
        return weights;
    }

    @Override
    public float getEnergy(
            final GrowthLogicKitConfiguration configuration, final PositionalSpeciesContext context) {
        // Never less than 12, whatever the superclass computes.
        return Math.max(12.0F, super.getEnergy(configuration, context));
    }
}

// Stand-in for Dynamic Trees (com.dtteam.dynamictrees.systems.growthlogic): a palm's single trunk.
package com.dtteam.dynamictrees.systems.growthlogic;

import com.dtteam.dynamictrees.systems.growthlogic.context.DirectionManipulationContext;
import com.dtteam.dynamictrees.systems.growthlogic.context.DirectionSelectionContext;
import com.dtteam.dynamictrees.tree.TreeHelper;

import java.util.Arrays;

import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;

public class PalmGrowthLogic extends GrowthLogicKit {
    public PalmGrowthLogic(final ResourceLocation name) {
        super(name);
    }

    /** The signal follows the trunk where it goes on, and chooses only at the trunk's tip. */
    @Override
    public Direction selectNewDirection(final GrowthLogicKitConfiguration configuration, final DirectionSelectionContext context) {
        for (final Direction direction : Direction.values()) {
            if (direction != Direction.DOWN && direction != context.signal().dir.getOpposite()
                    && TreeHelper.isBranch(context.level().getBlockState(context.pos().relative(direction)))) {
                return direction;
            }
        }
        return super.selectNewDirection(configuration, context);
    }

    /** At its tip a palm only grows up. */
    @Override
    public int[] populateDirectionProbabilityMap(final GrowthLogicKitConfiguration configuration,
            final DirectionManipulationContext context) {
        final int[] weights = context.probMap();
        Arrays.fill(weights, 0);
        weights[Direction.UP.ordinal()] = 1;
        return weights;
    }
}

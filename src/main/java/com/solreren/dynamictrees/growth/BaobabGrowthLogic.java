/*
 * Steers baobab growth with BaobabCrownLayout. Both overrides turn the signal's block into crown
 * coordinates with crownPosition and use the hash of the root position to pick the crown variant,
 * so the two methods always agree. Below the crown base only upward growth is weighted. Inside the
 * crown, only directions that reach a layout child are weighted, and a signal at a position with
 * no children is stopped there.
 */
package com.solreren.dynamictrees.growth;

import com.dtteam.dynamictrees.systems.GrowSignal;
import com.dtteam.dynamictrees.systems.growthlogic.GrowthLogicKit;
import com.dtteam.dynamictrees.systems.growthlogic.GrowthLogicKitConfiguration;
import com.dtteam.dynamictrees.systems.growthlogic.context.DirectionManipulationContext;
import com.dtteam.dynamictrees.systems.growthlogic.context.DirectionSelectionContext;

import java.util.Arrays;
import java.util.List;

import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;

/** Adapter from the pure canopy layout to DynamicTrees grow signals. */
public final class BaobabGrowthLogic extends GrowthLogicKit {

    public BaobabGrowthLogic(final ResourceLocation name) {
        super(name);
    }

    @Override
    public Direction selectNewDirection(
            final GrowthLogicKitConfiguration configuration, final DirectionSelectionContext context) {
        final GrowSignal signal = context.signal();
        final BaobabCrownLayout.Position position = crownPosition(context);
        // A position at or above the crown base with no children ends growth: energy drops to 0,
        // the radius is set to the branch's existing radius at this block, and the reverse of the
        // signal's direction is returned. Positions outside the layout also have no children and
        // stop the same way.
        if (position.y() >= 0
                && BaobabCrownLayout.children(position, signal.rootPos.hashCode()).isEmpty()) {
            signal.energy = 0;
            signal.radius = context.branch().getRadius(context.level().getBlockState(context.pos()));
            return signal.dir.getOpposite();
        }
        return super.selectNewDirection(configuration, context);
    }

    @Override
    public int[] populateDirectionProbabilityMap(
            final GrowthLogicKitConfiguration configuration, final DirectionManipulationContext context) {
        final int[] weights = context.probMap();
        final GrowSignal signal = context.signal();
        final BaobabCrownLayout.Position position = crownPosition(context);
        // Every entry is cleared first, so no superclass weight survives and each entry ends as 0
        // or 1.
        Arrays.fill(weights, 0);

        // Example: root at y 64, lowest branch height 5, signal at y 66 gives crown y -3, so only
        // up is weighted.
        if (position.y() < 0) {
            weights[Direction.UP.ordinal()] = 1;
            return weights;
        }

        final List<BaobabCrownLayout.Position> children =
                BaobabCrownLayout.children(position, signal.rootPos.hashCode());
        // At crown origin (0,0,0) the four arm starts are the children, so north, east, south and
        // west each get weight 1 and up gets 0.
        for (final Direction direction : Direction.values()) {
            if (children.contains(position.offset(
                    direction.getStepX(), direction.getStepY(), direction.getStepZ()))) {
                weights[direction.ordinal()] = 1;
            }
        }

        return weights;
    }

    private static BaobabCrownLayout.Position crownPosition(final DirectionSelectionContext context) {
        // x and z are relative to the root, and y is also shifted down by the lowest branch
        // height, so the crown origin is the trunk block at that height.
        return new BaobabCrownLayout.Position(
                context.pos().getX() - context.signal().rootPos.getX(),
                context.pos().getY() - context.signal().rootPos.getY() - context.species().getLowestBranchHeight(),
                context.pos().getZ() - context.signal().rootPos.getZ());
    }
}

// Stand-in for Dynamic Trees (com.dtteam.dynamictrees.systems.growthlogic): picks where a grow signal goes.
package com.dtteam.dynamictrees.systems.growthlogic;

import com.dtteam.dynamictrees.api.registry.RegistryEntry;
import com.dtteam.dynamictrees.api.registry.SimpleRegistry;
import com.dtteam.dynamictrees.systems.GrowSignal;
import com.dtteam.dynamictrees.systems.growthlogic.context.DirectionManipulationContext;
import com.dtteam.dynamictrees.systems.growthlogic.context.DirectionSelectionContext;
import com.dtteam.dynamictrees.systems.growthlogic.context.PositionalSpeciesContext;
import com.dtteam.dynamictrees.tree.TreeHelper;

import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockState;

public class GrowthLogicKit extends RegistryEntry {
    public static final SimpleRegistry<GrowthLogicKit> REGISTRY = new SimpleRegistry<>(null);
    public static final GrowthLogicKit STANDARD = REGISTRY.register(new GrowthLogicKit(ResourceLocation.parse("dynamictrees:standard")));
    public static final GrowthLogicKit PALM = REGISTRY.register(new PalmGrowthLogic(ResourceLocation.parse("dynamictrees:palm")));

    public GrowthLogicKit(final ResourceLocation name) {
        super(name);
    }

    /** Straight up below the lowest branch height, then a direction drawn by the weights. */
    public Direction selectNewDirection(final GrowthLogicKitConfiguration configuration, final DirectionSelectionContext context) {
        final GrowSignal signal = context.signal();
        if (signal.numSteps + 1 <= context.species().getLowestBranchHeight()) {
            return Direction.UP;
        }
        final int[] weights = populateDirectionProbabilityMap(configuration, new DirectionManipulationContext(context, new int[6]));
        int total = 0;
        for (final int weight : weights) {
            total += Math.max(0, weight);
        }
        if (total > 0) {
            int roll = signal.rand.nextInt(total);
            for (final Direction direction : Direction.values()) {
                roll -= Math.max(0, weights[direction.ordinal()]);
                if (roll < 0) {
                    return direction;
                }
            }
        }
        return Direction.UP;
    }

    /**
     * Never down or back: air weighs 1, leaves 2, a branch 2 plus its radius; up gains the species'
     * up probability and the current direction 1 more.
     */
    public int[] populateDirectionProbabilityMap(final GrowthLogicKitConfiguration configuration,
            final DirectionManipulationContext context) {
        final int[] weights = context.probMap();
        final GrowSignal signal = context.signal();
        for (final Direction direction : Direction.values()) {
            if (direction == Direction.DOWN || direction == signal.dir.getOpposite()) {
                continue;
            }
            final BlockState state = context.level().getBlockState(context.pos().relative(direction));
            weights[direction.ordinal()] = state.isAir() ? 1 : TreeHelper.isLeaves(state) ? 2
                    : TreeHelper.isBranch(state) ? 2 + TreeHelper.getRadius(state) : 0;
        }
        weights[Direction.UP.ordinal()] += context.species().getUpProbability();
        if (signal.dir != Direction.DOWN) {
            weights[signal.dir.ordinal()] += 1;
        }
        return weights;
    }

    public float getEnergy(final GrowthLogicKitConfiguration configuration, final PositionalSpeciesContext context) {
        return context.species().getSignalEnergy();
    }
}

// Stand-in for Dynamic Trees (com.dtteam.dynamictrees.tree.species): a species that may stand in shallow water.
package com.dtteam.dynamictrees.tree.species;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockState;

public class SwampSpecies extends Species {
    public SwampSpecies(final ResourceLocation name) {
        super(name);
    }

    /** Water counts as soil where its bed, one block down, is soil. */
    @Override
    public boolean isAcceptableSoilForWorldgen(final LevelAccessor level, final BlockPos pos, final BlockState state) {
        return state.getFluidState().is(FluidTags.WATER)
                ? super.isAcceptableSoilForWorldgen(level, pos.below(), level.getBlockState(pos.below()))
                : super.isAcceptableSoilForWorldgen(level, pos, state);
    }

    public enum WaterSurfaceGenerationState {
        ROOTED, SUNK, DISABLED
    }
}

// Stand-in for Dynamic Trees (com.dtteam.dynamictrees.systems.genfeature.context): pos is the root.
package com.dtteam.dynamictrees.systems.genfeature.context;

import com.dtteam.dynamictrees.tree.species.Species;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.LevelAccessor;

public record PostGrowContext(LevelAccessor level, BlockPos pos, Species species, RandomSource random, boolean natural) {
}

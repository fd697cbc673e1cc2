// Stand-in for Dynamic Trees (com.dtteam.dynamictrees.worldgen): one tree being generated.
package com.dtteam.dynamictrees.worldgen;

import com.dtteam.dynamictrees.api.worldgen.LevelContext;
import com.dtteam.dynamictrees.tree.species.Species;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.biome.Biome;

public class DynamicTreeGenerationContext {
    private final LevelContext levelContext;
    private final Species species;
    private final BlockPos.MutableBlockPos rootPos;
    private final Direction facing;

    /**
     * This stub keeps only the level context, species, root position and facing; pos, biome,
     * radius and secondChanceRegen are dropped, unlike Dynamic Trees, which keeps them.
     */
    public DynamicTreeGenerationContext(final LevelContext levelContext, final Species species, final BlockPos pos,
            final BlockPos.MutableBlockPos rootPos, final Holder<Biome> biome, final Direction facing, final int radius,
            final boolean secondChanceRegen) {
        this.levelContext = levelContext;
        this.species = species;
        this.rootPos = rootPos;
        this.facing = facing;
    }

    public LevelContext levelContext() {
        return levelContext;
    }

    public Species species() {
        return species;
    }

    public BlockPos.MutableBlockPos rootPos() {
        return rootPos;
    }

    public Direction facing() {
        return facing;
    }

    public RandomSource random() {
        return levelContext.level().getRandom();
    }
}

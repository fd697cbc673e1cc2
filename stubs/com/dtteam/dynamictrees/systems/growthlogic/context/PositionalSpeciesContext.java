// Stand-in for Dynamic Trees (com.dtteam.dynamictrees.systems.growthlogic.context).
package com.dtteam.dynamictrees.systems.growthlogic.context;

import com.dtteam.dynamictrees.tree.species.Species;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.LevelAccessor;

public class PositionalSpeciesContext {
    private final LevelAccessor level;
    private final BlockPos pos;
    private final Species species;

    public PositionalSpeciesContext(final LevelAccessor level, final BlockPos pos, final Species species) {
        this.level = level;
        this.pos = pos;
        this.species = species;
    }

    public LevelAccessor level() {
        return level;
    }

    public BlockPos pos() {
        return pos;
    }

    public Species species() {
        return species;
    }
}

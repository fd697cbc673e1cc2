// Stand-in for Dynamic Trees (com.dtteam.dynamictrees.systems.growthlogic.context).
package com.dtteam.dynamictrees.systems.growthlogic.context;

import com.dtteam.dynamictrees.block.branch.BranchBlock;
import com.dtteam.dynamictrees.systems.GrowSignal;
import com.dtteam.dynamictrees.tree.species.Species;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.LevelAccessor;

public class DirectionSelectionContext extends PositionalSpeciesContext {
    private final BranchBlock branch;
    private final GrowSignal signal;

    public DirectionSelectionContext(final LevelAccessor level, final BlockPos pos, final Species species,
            final BranchBlock branch, final GrowSignal signal) {
        super(level, pos, species);
        this.branch = branch;
        this.signal = signal;
    }

    public BranchBlock branch() {
        return branch;
    }

    public GrowSignal signal() {
        return signal;
    }
}

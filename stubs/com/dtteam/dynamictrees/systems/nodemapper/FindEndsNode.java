// Stand-in for Dynamic Trees (com.dtteam.dynamictrees.systems.nodemapper): collects the branch ends.
package com.dtteam.dynamictrees.systems.nodemapper;

import com.dtteam.dynamictrees.api.network.NodeInspector;
import com.dtteam.dynamictrees.tree.TreeHelper;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockState;

public class FindEndsNode implements NodeInspector {
    private final List<BlockPos> ends = new ArrayList<>();

    /** An end is a branch joined to no branch but the one the walk came from. */
    @Override
    public boolean run(final BlockState state, final LevelAccessor level, final BlockPos pos, final Direction fromDir) {
        for (final Direction side : Direction.values()) {
            if (side != fromDir && TreeHelper.isBranch(level.getBlockState(pos.relative(side)))) {
                return false;
            }
        }
        ends.add(pos);
        return false;
    }

    public List<BlockPos> getEnds() {
        return ends;
    }
}

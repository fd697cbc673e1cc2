// Stand-in for Dynamic Trees (com.dtteam.dynamictrees.api.network): visits each branch of a tree.
package com.dtteam.dynamictrees.api.network;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockState;

public interface NodeInspector {
    /** fromDir points back toward the branch the walk came from. */
    boolean run(BlockState state, LevelAccessor level, BlockPos pos, Direction fromDir);
}

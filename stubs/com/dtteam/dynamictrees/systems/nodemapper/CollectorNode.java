// Stand-in for Dynamic Trees (com.dtteam.dynamictrees.systems.nodemapper): collects every branch position.
package com.dtteam.dynamictrees.systems.nodemapper;

import com.dtteam.dynamictrees.api.network.NodeInspector;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockState;

public class CollectorNode implements NodeInspector {
    private final Set<BlockPos> nodes;

    public CollectorNode(final Set<BlockPos> nodes) {
        this.nodes = nodes;
    }

    @Override
    public boolean run(final BlockState state, final LevelAccessor level, final BlockPos pos, final Direction fromDir) {
        nodes.add(pos);
        return false;
    }
}

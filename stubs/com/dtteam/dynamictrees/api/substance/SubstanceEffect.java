// Stand-in for Dynamic Trees (com.dtteam.dynamictrees.api.substance): something applied to a tree from its root.
package com.dtteam.dynamictrees.api.substance;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public interface SubstanceEffect {
    boolean apply(Level level, BlockPos rootPos);
}

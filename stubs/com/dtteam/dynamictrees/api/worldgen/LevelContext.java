// Stand-in for Dynamic Trees (com.dtteam.dynamictrees.api.worldgen).
package com.dtteam.dynamictrees.api.worldgen;

import net.minecraft.world.level.LevelAccessor;

public record LevelContext(LevelAccessor level) {
    public static LevelContext create(final LevelAccessor level) {
        return new LevelContext(level);
    }
}

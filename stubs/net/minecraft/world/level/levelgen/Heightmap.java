// Stand-in for Minecraft (net.minecraft.world.level.levelgen); game tests only.
package net.minecraft.world.level.levelgen;

import java.util.Set;

import net.minecraft.world.level.chunk.ChunkAccess;

public final class Heightmap {
    private Heightmap() {
    }

    /**
     * Does nothing, while Minecraft computes the chunk's heightmaps here.
     */
    public static void primeHeightmaps(final ChunkAccess chunk, final Set<Types> types) {
    }

    public enum Types {
        WORLD_SURFACE_WG, OCEAN_FLOOR_WG
    }
}

// Stand-in for Minecraft (net.minecraft.server.level); game tests only.
package net.minecraft.server.level;

import net.minecraft.world.level.chunk.ChunkGenerator;

public interface ServerChunkCache {
    ChunkGenerator getGenerator();
}

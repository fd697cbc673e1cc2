// Stand-in for Minecraft (net.minecraft.world.level.chunk); game tests only.
package net.minecraft.world.level.chunk;

public interface ChunkAccess {
}

// Stand-in for Minecraft (net.minecraft.world.level.chunk).
package net.minecraft.world.level.chunk;

public class ChunkGenerator {
}

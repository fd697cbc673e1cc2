// Stand-in for Minecraft (net.minecraft.world.level): a level during world generation.
package net.minecraft.world.level;

public interface WorldGenLevel extends LevelAccessor {
}

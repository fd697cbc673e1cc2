// Stand-in for Minecraft (net.minecraft.world.level.biome): the placed features of each generation step.
package net.minecraft.world.level.biome;

import java.util.List;

import net.minecraft.core.HolderSet;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;

public record BiomeGenerationSettings(List<HolderSet<PlacedFeature>> features) {
}

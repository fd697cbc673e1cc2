// Stand-in for Minecraft (net.minecraft.world.level.biome); game tests only.
package net.minecraft.world.level.biome;

import java.util.List;
import java.util.function.Function;

import net.minecraft.core.HolderSet;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;

public final class FeatureSorter {
    private FeatureSorter() {
    }

    public static <T> List<?> buildFeaturesPerStep(final List<T> sources,
            final Function<T, List<HolderSet<PlacedFeature>>> features, final boolean repeat) {
        // Always empty here, unlike Minecraft, which builds the sorted steps.
        return List.of();
    }
}

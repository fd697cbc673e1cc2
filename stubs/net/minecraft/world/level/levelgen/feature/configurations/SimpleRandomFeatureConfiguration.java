// Stand-in for Minecraft (net.minecraft.world.level.levelgen.feature.configurations).
package net.minecraft.world.level.levelgen.feature.configurations;

import java.util.stream.Stream;

import net.minecraft.core.HolderSet;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;

public class SimpleRandomFeatureConfiguration implements FeatureConfiguration {
    public final HolderSet<PlacedFeature> features;

    public SimpleRandomFeatureConfiguration(final HolderSet<PlacedFeature> features) {
        this.features = features;
    }

    @Override
    public Stream<ConfiguredFeature<?, ?>> getFeatures() {
        return features.stream().flatMap(placed -> placed.value().getFeatures());
    }
}

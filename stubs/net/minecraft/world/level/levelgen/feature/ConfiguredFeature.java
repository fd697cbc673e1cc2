// Stand-in for Minecraft (net.minecraft.world.level.levelgen.feature).
package net.minecraft.world.level.levelgen.feature;

import java.util.stream.Stream;

import net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration;

public record ConfiguredFeature<FC extends FeatureConfiguration, F extends Feature<FC>>(F feature, FC config) {
    /** This feature, then every feature its configuration nests. */
    public Stream<ConfiguredFeature<?, ?>> getFeatures() {
        return Stream.concat(Stream.of(this), config.getFeatures());
    }
}

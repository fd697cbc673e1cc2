// Stand-in for Minecraft (net.minecraft.world.level.levelgen.feature.configurations).
package net.minecraft.world.level.levelgen.feature.configurations;

import java.util.stream.Stream;

import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;

public interface FeatureConfiguration {
    default Stream<ConfiguredFeature<?, ?>> getFeatures() {
        return Stream.empty();
    }
}

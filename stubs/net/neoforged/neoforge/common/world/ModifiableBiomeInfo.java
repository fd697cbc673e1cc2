// Stand-in for NeoForge (net.neoforged.neoforge.common.world): the mutable feature lists of a biome being modified.
package net.neoforged.neoforge.common.world;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;

public final class ModifiableBiomeInfo {
    private ModifiableBiomeInfo() {
    }

    public static final class BiomeInfo {
        private BiomeInfo() {
        }

        /**
         * Keeps only a feature list per decoration step, unlike NeoForge's builder, which also
         * holds climate, effects and mob spawns.
         */
        public static final class Builder {
            private final Map<GenerationStep.Decoration, List<Holder<PlacedFeature>>> features =
                    new EnumMap<>(GenerationStep.Decoration.class);

            /** The builder holds the generation settings itself. */
            public Builder getGenerationSettings() {
                return this;
            }

            public List<Holder<PlacedFeature>> getFeatures(final GenerationStep.Decoration step) {
                return features.computeIfAbsent(step, key -> new ArrayList<>());
            }
        }
    }
}

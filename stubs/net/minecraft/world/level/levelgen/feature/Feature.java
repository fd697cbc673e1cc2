// Stand-in for Minecraft (net.minecraft.world.level.levelgen.feature): a feature placed at an origin.
package net.minecraft.world.level.levelgen.feature;

import com.mojang.serialization.Codec;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration;
import net.minecraft.world.level.levelgen.feature.configurations.RandomBooleanFeatureConfiguration;
import net.minecraft.world.level.levelgen.feature.configurations.RandomFeatureConfiguration;
import net.minecraft.world.level.levelgen.feature.configurations.SimpleRandomFeatureConfiguration;
import net.minecraft.world.level.levelgen.feature.configurations.TreeConfiguration;

public abstract class Feature<FC extends FeatureConfiguration> {
    /** The vanilla features are only compared by identity here; placing them places nothing. */
    public static final Feature<TreeConfiguration> TREE = unplaced();
    public static final Feature<RandomFeatureConfiguration> RANDOM_SELECTOR = unplaced();
    public static final Feature<SimpleRandomFeatureConfiguration> SIMPLE_RANDOM_SELECTOR = unplaced();
    public static final Feature<RandomBooleanFeatureConfiguration> RANDOM_BOOLEAN_SELECTOR = unplaced();

    /**
     * The codec is dropped, while Minecraft keeps it to decode configured features.
     */
    protected Feature(final Codec<FC> codec) {
    }

    private static <FC extends FeatureConfiguration> Feature<FC> unplaced() {
        return new Feature<>(null) {
            @Override
            public boolean place(final FeaturePlaceContext<FC> context) {
                return false;
            }
        };
    }

    public abstract boolean place(FeaturePlaceContext<FC> context);

    public boolean place(final FC config, final WorldGenLevel level, final ChunkGenerator generator,
            final RandomSource random, final BlockPos origin) {
        // There is no writability check here, while Minecraft first calls ensureCanWrite on the
        // origin.
        return place(new FeaturePlaceContext<>(Optional.empty(), level, generator, random, origin, config));
    }
}

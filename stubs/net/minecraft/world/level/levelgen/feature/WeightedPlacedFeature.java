// Stand-in for Minecraft (net.minecraft.world.level.levelgen.feature).
package net.minecraft.world.level.levelgen.feature;

import net.minecraft.core.Holder;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;

public class WeightedPlacedFeature {
    public final Holder<PlacedFeature> feature;
    public final float chance;

    public WeightedPlacedFeature(final Holder<PlacedFeature> feature, final float chance) {
        this.feature = feature;
        this.chance = chance;
    }
}

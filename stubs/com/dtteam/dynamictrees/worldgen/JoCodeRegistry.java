// Stand-in for Dynamic Trees (com.dtteam.dynamictrees.worldgen): registered shapes; none are registered here.
package com.dtteam.dynamictrees.worldgen;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;

public final class JoCodeRegistry {
    private JoCodeRegistry() {
    }

    public static JoCode getRandomCode(final ResourceLocation species, final int radius, final RandomSource random) {
        return null;
    }
}

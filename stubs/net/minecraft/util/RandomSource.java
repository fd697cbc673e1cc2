// Stand-in for Minecraft (net.minecraft.util): a seeded random source.
package net.minecraft.util;

import java.util.Random;

/**
 * Extends java.util.Random here, unlike Minecraft, where RandomSource is an interface.
 */
public class RandomSource extends Random {
    protected RandomSource(final long seed) {
        super(seed);
    }

    public static RandomSource create(final long seed) {
        return new RandomSource(seed);
    }

    public static RandomSource create() {
        return new RandomSource(new Random().nextLong());
    }
}

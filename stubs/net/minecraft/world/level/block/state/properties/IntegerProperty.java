// Stand-in for Minecraft (net.minecraft.world.level.block.state.properties).
package net.minecraft.world.level.block.state.properties;

import java.util.stream.IntStream;

public final class IntegerProperty extends Property<Integer> {
    private IntegerProperty(final String name, final int min, final int max) {
        super(name, IntStream.rangeClosed(min, max).boxed().toList());
    }

    /**
     * Unchecked here, while Minecraft throws unless 0 <= min < max.
     */
    public static IntegerProperty create(final String name, final int min, final int max) {
        return new IntegerProperty(name, min, max);
    }
}

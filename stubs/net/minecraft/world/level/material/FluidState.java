// Stand-in for Minecraft (net.minecraft.world.level.material): no fluid, or water.
package net.minecraft.world.level.material;

import net.minecraft.tags.FluidTags;
import net.minecraft.tags.TagKey;

public final class FluidState {
    public static final FluidState EMPTY = new FluidState(false);
    public static final FluidState WATER = new FluidState(true);

    private final boolean water;

    private FluidState(final boolean water) {
        this.water = water;
    }

    public boolean isEmpty() {
        return !water;
    }

    /**
     * Only water's tag can match here, while Minecraft checks the fluid's own tags.
     */
    public boolean is(final TagKey<Fluid> tag) {
        return water && tag.equals(FluidTags.WATER);
    }
}

// Stand-in for Minecraft (net.minecraft.tags).
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.material.Fluid;

public final class FluidTags {
    public static final TagKey<Fluid> WATER = TagKey.create(Registries.FLUID, ResourceLocation.parse("water"));

    private FluidTags() {
    }
}

// Stand-in for Minecraft (net.minecraft.tags): a tag id within one registry.
package net.minecraft.tags;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public record TagKey<T>(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
    public static <T> TagKey<T> create(final ResourceKey<? extends Registry<T>> registry, final ResourceLocation location) {
        return new TagKey<>(registry, location);
    }
}

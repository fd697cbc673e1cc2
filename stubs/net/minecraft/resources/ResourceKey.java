// Stand-in for Minecraft (net.minecraft.resources): an id within one registry.
package net.minecraft.resources;

import net.minecraft.core.Registry;

public record ResourceKey<T>(ResourceLocation registry, ResourceLocation location) {
    public static <T> ResourceKey<T> create(final ResourceKey<? extends Registry<T>> registry, final ResourceLocation location) {
        return new ResourceKey<>(registry.location(), location);
    }

    public static <T> ResourceKey<Registry<T>> createRegistryKey(final ResourceLocation location) {
        return new ResourceKey<>(ResourceLocation.parse("root"), location);
    }
}

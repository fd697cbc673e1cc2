// Stand-in for Minecraft (net.minecraft.core); game tests only.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;

public interface RegistryAccess {
    <T> Registry<T> registryOrThrow(ResourceKey<? extends Registry<T>> key);
}

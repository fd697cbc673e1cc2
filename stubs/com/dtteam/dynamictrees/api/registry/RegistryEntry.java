// Stand-in for Dynamic Trees (com.dtteam.dynamictrees.api.registry): an entry of one of its registries.
package com.dtteam.dynamictrees.api.registry;

import net.minecraft.resources.ResourceLocation;

public abstract class RegistryEntry {
    private final ResourceLocation registryName;

    protected RegistryEntry(final ResourceLocation registryName) {
        this.registryName = registryName;
    }

    public ResourceLocation getRegistryName() {
        return registryName;
    }

    public boolean isValid() {
        return true;
    }

    @Override
    public String toString() {
        return String.valueOf(registryName);
    }
}

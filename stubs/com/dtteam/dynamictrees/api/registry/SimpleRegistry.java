// Stand-in for Dynamic Trees (com.dtteam.dynamictrees.api.registry): entries by name, an invalid entry for absent names.
package com.dtteam.dynamictrees.api.registry;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class SimpleRegistry<V extends RegistryEntry> {
    private final Map<ResourceLocation, V> entries = new LinkedHashMap<>();
    private final V nullEntry;

    public SimpleRegistry(final V nullEntry) {
        this.nullEntry = nullEntry;
    }

    public <E extends V> E register(final E entry) {
        entries.put(entry.getRegistryName(), entry);
        return entry;
    }

    public V get(final ResourceLocation name) {
        return entries.getOrDefault(name, nullEntry);
    }

    public Collection<V> getAll() {
        return entries.values();
    }
}

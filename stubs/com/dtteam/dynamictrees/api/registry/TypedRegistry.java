// Stand-in for Dynamic Trees (com.dtteam.dynamictrees.api.registry): a registry whose tree-pack entries name a type.
package com.dtteam.dynamictrees.api.registry;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.resources.ResourceLocation;

public class TypedRegistry<V extends RegistryEntry> extends SimpleRegistry<V> {
    private final Map<ResourceLocation, EntryType<V>> types = new LinkedHashMap<>();
    private final EntryType<V> defaultType;

    public TypedRegistry(final V nullEntry, final EntryType<V> defaultType) {
        super(nullEntry);
        this.defaultType = defaultType;
    }

    public static <V extends RegistryEntry> EntryType<V> newType(final Function<ResourceLocation, V> factory) {
        return new EntryType<>(factory);
    }

    public void registerType(final ResourceLocation name, final EntryType<V> type) {
        types.put(name, type);
    }

    /** The type of that name, or the default type when no name is given. */
    public EntryType<V> getType(final ResourceLocation name) {
        final EntryType<V> type = name == null ? defaultType : types.get(name);
        if (type == null) {
            throw new IllegalArgumentException("Unknown type " + name);
        }
        return type;
    }

    public Map<ResourceLocation, EntryType<V>> getTypes() {
        return types;
    }

    public record EntryType<V>(Function<ResourceLocation, V> factory) {
        public V construct(final ResourceLocation name) {
            return factory.apply(name);
        }
    }
}

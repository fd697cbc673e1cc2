// Stand-in for Minecraft (net.minecraft.core): a map-backed registry with tags on its holders.
package net.minecraft.core;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public class Registry<T> implements Iterable<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, Holder.Reference<T>> byId = new LinkedHashMap<>();

    public Registry(final ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    public static <V, T extends V> T register(final Registry<V> registry, final ResourceLocation id, final T value) {
        if (registry.byId.putIfAbsent(id, new Holder.Reference<>(ResourceKey.create(registry.key, id), value)) != null) {
            throw new IllegalStateException("Duplicate registration " + id);
        }
        return value;
    }

    public T get(final ResourceLocation id) {
        final Holder.Reference<T> holder = byId.get(id);
        return holder == null ? null : holder.value();
    }

    public ResourceLocation getKey(final T value) {
        return byId.entrySet().stream().filter(entry -> entry.getValue().value() == value)
                .map(Map.Entry::getKey).findFirst().orElse(null);
    }

    public boolean containsKey(final ResourceLocation id) {
        return byId.containsKey(id);
    }

    public Stream<Holder.Reference<T>> holders() {
        return byId.values().stream();
    }

    /**
     * Throws NoSuchElementException here, whereas the game's registry throws
     * IllegalStateException; this stub also never freezes, so registering never stops.
     */
    public Holder.Reference<T> getHolderOrThrow(final ResourceKey<T> id) {
        final Holder.Reference<T> holder = byId.get(id.location());
        if (holder == null) {
            throw new NoSuchElementException("Missing key " + id.location());
        }
        return holder;
    }

    public Iterable<Holder<T>> getTagOrEmpty(final TagKey<T> tag) {
        return holders().filter(holder -> holder.is(tag)).<Holder<T>>map(holder -> holder).toList();
    }

    @Override
    public Iterator<T> iterator() {
        return holders().map(Holder::value).iterator();
    }
}

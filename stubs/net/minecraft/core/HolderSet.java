// Stand-in for Minecraft (net.minecraft.core): an ordered set of holders.
package net.minecraft.core;

import java.util.Iterator;
import java.util.List;
import java.util.stream.Stream;

/**
 * Only direct sets exist here, whereas the game's HolderSet also has named sets that stand for a
 * tag.
 */
public record HolderSet<T>(List<Holder<T>> contents) implements Iterable<Holder<T>> {
    public static <T> HolderSet<T> direct(final List<? extends Holder<T>> contents) {
        return new HolderSet<>(List.copyOf(contents));
    }

    public Stream<Holder<T>> stream() {
        return contents.stream();
    }

    public int size() {
        return contents.size();
    }

    public Holder<T> get(final int index) {
        return contents.get(index);
    }

    @Override
    public Iterator<Holder<T>> iterator() {
        return contents.iterator();
    }
}

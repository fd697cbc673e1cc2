// Stand-in for NeoForge's loader (net.neoforged.fml): which mods the host loaded.
package net.neoforged.fml;

import java.util.Set;

public final class ModList {
    private static final ModList INSTANCE = new ModList();
    private Set<String> loaded = Set.of();

    private ModList() {
    }

    public static ModList get() {
        return INSTANCE;
    }

    /** Called by the host before any mod is constructed. */
    public void setLoaded(final Set<String> mods) {
        this.loaded = Set.copyOf(mods);
    }

    public boolean isLoaded(final String modId) {
        return loaded.contains(modId);
    }
}

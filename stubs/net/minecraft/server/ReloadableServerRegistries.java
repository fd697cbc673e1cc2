// Stand-in for Minecraft (net.minecraft.server); game tests only.
package net.minecraft.server;

import java.util.Collection;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class ReloadableServerRegistries {
    private ReloadableServerRegistries() {
    }

    public interface Holder {
        Collection<ResourceLocation> getKeys(ResourceKey<? extends Registry<?>> registry);
    }
}

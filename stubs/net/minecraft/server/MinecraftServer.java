// Stand-in for Minecraft (net.minecraft.server); game tests only.
package net.minecraft.server;

import net.minecraft.server.packs.resources.ResourceManager;

public interface MinecraftServer {
    ServerAdvancementManager getAdvancements();

    ReloadableServerRegistries.Holder reloadableRegistries();

    ResourceManager getResourceManager();
}

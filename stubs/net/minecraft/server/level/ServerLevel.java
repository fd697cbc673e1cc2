// Stand-in for Minecraft (net.minecraft.server.level): the server's level; the server parts are for game tests only.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.chunk.ChunkAccess;

public class ServerLevel extends Level implements WorldGenLevel {
    public ServerLevel(final Holder<Biome> biome) {
        super(biome);
    }

    /**
     * Each getter here gives null in this stub, where Minecraft's server level returns the live
     * object.
     */
    public MinecraftServer getServer() {
        return null;
    }

    public RegistryAccess registryAccess() {
        return null;
    }

    public RecipeManager getRecipeManager() {
        return null;
    }

    public ServerChunkCache getChunkSource() {
        return null;
    }

    public ChunkAccess getChunkAt(final BlockPos pos) {
        return null;
    }
}

// Stand-in for Minecraft (net.minecraft.server.packs.resources); game tests only.
package net.minecraft.server.packs.resources;

import java.io.BufferedReader;
import java.io.IOException;

import net.minecraft.resources.ResourceLocation;

public interface ResourceManager {
    BufferedReader openAsReader(ResourceLocation id) throws IOException;
}

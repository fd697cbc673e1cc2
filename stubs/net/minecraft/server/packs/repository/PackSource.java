// Stand-in for Minecraft (net.minecraft.server.packs.repository).
package net.minecraft.server.packs.repository;

public enum PackSource {
    BUILT_IN
}

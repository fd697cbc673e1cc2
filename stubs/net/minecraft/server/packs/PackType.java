// Stand-in for Minecraft (net.minecraft.server.packs).
package net.minecraft.server.packs;

public enum PackType {
    CLIENT_RESOURCES
}

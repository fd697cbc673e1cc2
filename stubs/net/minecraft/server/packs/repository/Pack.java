// Stand-in for Minecraft (net.minecraft.server.packs.repository).
package net.minecraft.server.packs.repository;

public final class Pack {
    private Pack() {
    }

    public enum Position {
        TOP, BOTTOM
    }
}

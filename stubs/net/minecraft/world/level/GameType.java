// Stand-in for Minecraft (net.minecraft.world.level).
package net.minecraft.world.level;

public enum GameType {
    SURVIVAL, CREATIVE
}

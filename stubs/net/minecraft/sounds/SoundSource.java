// Stand-in for Minecraft (net.minecraft.sounds).
package net.minecraft.sounds;

public enum SoundSource {
    BLOCKS
}

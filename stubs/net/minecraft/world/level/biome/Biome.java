// Stand-in for Minecraft (net.minecraft.world.level.biome): a biome, here only its features.
package net.minecraft.world.level.biome;

public class Biome {
    private final BiomeGenerationSettings generationSettings;

    public Biome(final BiomeGenerationSettings generationSettings) {
        this.generationSettings = generationSettings;
    }

    public BiomeGenerationSettings getGenerationSettings() {
        return generationSettings;
    }
}

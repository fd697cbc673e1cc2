// Stand-in for Minecraft (net.minecraft.world.level.levelgen).
package net.minecraft.world.level.levelgen;

public final class GenerationStep {
    private GenerationStep() {
    }

    /**
     * Only two of Minecraft's decoration steps are kept.
     */
    public enum Decoration {
        VEGETAL_DECORATION, TOP_LAYER_MODIFICATION
    }
}

// Stand-in for Minecraft (net.minecraft.gametest.framework): where test structures are read from.
package net.minecraft.gametest.framework;

public final class StructureUtils {
    public static String testStructuresDir;

    private StructureUtils() {
    }
}

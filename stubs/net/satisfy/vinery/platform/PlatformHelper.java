// Stand-in for Vinery (net.satisfy.vinery.platform): its default growth chances per random tick.
package net.satisfy.vinery.platform;

public final class PlatformHelper {
    private PlatformHelper() {
    }

    public static double getCherryGrowthChance() {
        return 0.4;
    }

    public static double getAppleGrowthChance() {
        return 0.4;
    }
}

// Stand-in for Minecraft (net.minecraft.world.phys).
package net.minecraft.world.phys;

public abstract class HitResult {
    protected final Vec3 location;

    protected HitResult(final Vec3 location) {
        this.location = location;
    }
}

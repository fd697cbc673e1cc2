// Stand-in for Minecraft (net.minecraft.world.phys).
package net.minecraft.world.phys;

public abstract class HitResult {
}

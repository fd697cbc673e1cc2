// Stand-in for Minecraft (net.minecraft.world.level.material).
package net.minecraft.world.level.material;

public class Fluid {
}

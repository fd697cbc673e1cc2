// Stand-in for Minecraft (net.minecraft.world.item).
package net.minecraft.world.item;

public class CreativeModeTab {
}

// Stand-in for Minecraft (net.minecraft.world.level.levelgen.placement): a placement rule, kept by name only.
package net.minecraft.world.level.levelgen.placement;

public record PlacementModifier(String type) {
}

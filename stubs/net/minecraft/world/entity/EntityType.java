// Stand-in for Minecraft (net.minecraft.world.entity).
package net.minecraft.world.entity;

public class EntityType<T extends Entity> {
}

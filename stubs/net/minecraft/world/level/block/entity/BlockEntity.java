// Stand-in for Minecraft (net.minecraft.world.level.block.entity); the stand-in level holds none.
package net.minecraft.world.level.block.entity;

public class BlockEntity {
}

// Stand-in for Minecraft (net.minecraft.world.level.block.entity).
package net.minecraft.world.level.block.entity;

public class DispenserBlockEntity extends BlockEntity {
}

// Stand-in for Minecraft (net.minecraft.client.color.item): the colour of one tint layer of a stack.
package net.minecraft.client.color.item;

import net.minecraft.world.item.ItemStack;

@FunctionalInterface
public interface ItemColor {
    int getColor(ItemStack stack, int tintIndex);
}

// Stand-in for Minecraft (net.minecraft.core.dispenser).
package net.minecraft.core.dispenser;

import net.minecraft.world.item.ItemStack;

@FunctionalInterface
public interface DispenseItemBehavior {
    ItemStack dispense(BlockSource source, ItemStack stack);
}

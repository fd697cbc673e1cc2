// Stand-in for Minecraft (net.minecraft.world.item.crafting); game tests only.
package net.minecraft.world.item.crafting;

import java.util.List;

import net.minecraft.world.item.ItemStack;

public record CraftingInput(int width, int height, List<ItemStack> items) {
    /**
     * Unlike Minecraft, empty edge rows and columns are kept.
     */
    public static CraftingInput of(final int width, final int height, final List<ItemStack> items) {
        return new CraftingInput(width, height, items);
    }
}

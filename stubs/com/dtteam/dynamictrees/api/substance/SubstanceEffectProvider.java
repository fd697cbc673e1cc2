// Stand-in for Dynamic Trees (com.dtteam.dynamictrees.api.substance): an item that brings its own substance.
package com.dtteam.dynamictrees.api.substance;

import net.minecraft.world.item.ItemStack;

@FunctionalInterface
public interface SubstanceEffectProvider {
    SubstanceEffect getSubstanceEffect(ItemStack stack);
}

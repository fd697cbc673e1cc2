// Stand-in for Minecraft (net.minecraft.world.item.crafting); game tests only.
package net.minecraft.world.item.crafting;

import java.util.List;

import net.minecraft.core.RegistryAccess;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public interface Recipe<T> {
    boolean matches(T input, Level level);

    ItemStack assemble(T input, RegistryAccess registries);

    List<ItemStack> getRemainingItems(T input);
}

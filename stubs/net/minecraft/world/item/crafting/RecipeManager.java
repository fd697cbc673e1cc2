// Stand-in for Minecraft (net.minecraft.world.item.crafting); game tests only.
package net.minecraft.world.item.crafting;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

public interface RecipeManager {
    Optional<RecipeHolder<?>> byKey(ResourceLocation id);
}

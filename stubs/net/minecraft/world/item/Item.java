// Stand-in for Minecraft (net.minecraft.world.item).
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ItemLike;

public class Item implements ItemLike {
    /**
     * This stub ignores the properties, which Minecraft reads for stack size and other settings.
     */
    public Item(final Properties properties) {
    }

    public InteractionResult useOn(final UseOnContext context) {
        return InteractionResult.PASS;
    }

    public String getDescriptionId() {
        final ResourceLocation id = BuiltInRegistries.ITEM.getKey(this);
        return "item." + id.getNamespace() + "." + id.getPath();
    }

    @Override
    public Item asItem() {
        return this;
    }

    @Override
    public String toString() {
        final ResourceLocation id = BuiltInRegistries.ITEM.getKey(this);
        return id == null ? getClass().getSimpleName() : id.toString();
    }

    public static class Properties {
    }
}

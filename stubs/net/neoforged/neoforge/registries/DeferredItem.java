// Stand-in for NeoForge (net.neoforged.neoforge.registries).
package net.neoforged.neoforge.registries;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;

public class DeferredItem<T extends Item> extends DeferredHolder<Item, T> implements ItemLike {
    DeferredItem(final ResourceLocation id) {
        super(id);
    }

    @Override
    public Item asItem() {
        return get();
    }
}

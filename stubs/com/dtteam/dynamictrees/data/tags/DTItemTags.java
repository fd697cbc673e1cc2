// Stand-in for Dynamic Trees (com.dtteam.dynamictrees.data.tags).
package com.dtteam.dynamictrees.data.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;

public final class DTItemTags {
    public static final TagKey<Item> FERTILIZER = TagKey.create(Registries.ITEM, ResourceLocation.parse("dynamictrees:fertilizer"));

    private DTItemTags() {
    }
}

// Stand-in for Minecraft (net.minecraft.world.level.storage.loot): a table that rolls nothing.
package net.minecraft.world.level.storage.loot;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import net.minecraft.world.item.ItemStack;

public class LootTable {
    public ObjectArrayList<ItemStack> getRandomItems(final LootParams parameters) {
        return new ObjectArrayList<>();
    }
}

// Stand-in for Minecraft (net.minecraft.world.item): a count of one item.
package net.minecraft.world.item;

import java.util.stream.StreamSupport;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.ItemLike;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null, 0);

    private final Item item;
    private int count;

    public ItemStack(final ItemLike item) {
        this(item, 1);
    }

    public ItemStack(final ItemLike item, final int count) {
        this.item = item == null ? null : item.asItem();
        this.count = count;
    }

    public Item getItem() {
        // Null for an empty stack here, where Minecraft returns the air item instead.
        return item;
    }

    public int getCount() {
        return count;
    }

    public void shrink(final int amount) {
        count -= amount;
    }

    public boolean isEmpty() {
        return item == null || count <= 0;
    }

    public boolean is(final Item other) {
        return item == other;
    }

    public boolean is(final TagKey<Item> tag) {
        return StreamSupport.stream(BuiltInRegistries.ITEM.getTagOrEmpty(tag).spliterator(), false)
                .anyMatch(holder -> holder.value() == item);
    }

    @Override
    public String toString() {
        return count + " " + item;
    }
}

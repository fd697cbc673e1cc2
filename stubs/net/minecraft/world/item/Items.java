// Stand-in for Minecraft (net.minecraft.world.item): the vanilla items the mod and the example use.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class Items {
    public static final Item BONE_MEAL = register("bone_meal", new BoneMealItem(new Item.Properties()));
    public static final Item APPLE = register("apple", new Item(new Item.Properties()));
    public static final Item BONE = register("bone", new Item(new Item.Properties()));
    public static final Item ROTTEN_FLESH = register("rotten_flesh", new Item(new Item.Properties()));
    /**
     * Unlike Minecraft, the seed, dirt, rose bush and bucket items here are plain items, so using
     * them on a block places nothing.
     */
    public static final Item WHEAT_SEEDS = register("wheat_seeds", new Item(new Item.Properties()));
    public static final Item PUMPKIN_SEEDS = register("pumpkin_seeds", new Item(new Item.Properties()));
    public static final Item MELON_SEEDS = register("melon_seeds", new Item(new Item.Properties()));
    public static final Item BEETROOT_SEEDS = register("beetroot_seeds", new Item(new Item.Properties()));
    public static final Item TORCHFLOWER_SEEDS = register("torchflower_seeds", new Item(new Item.Properties()));
    public static final Item PITCHER_POD = register("pitcher_pod", new Item(new Item.Properties()));
    public static final Item DIRT = register("dirt", new Item(new Item.Properties()));
    public static final Item ROSE_BUSH = register("rose_bush", new Item(new Item.Properties()));
    public static final Item BUCKET = register("bucket", new Item(new Item.Properties()));
    public static final Item WATER_BUCKET = register("water_bucket", new Item(new Item.Properties()));

    private Items() {
    }

    private static Item register(final String name, final Item item) {
        return Registry.register(BuiltInRegistries.ITEM, ResourceLocation.parse(name), item);
    }
}

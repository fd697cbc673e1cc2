// Stand-in for Vinery (net.satisfy.vinery.core.registry): its cherry item.
package net.satisfy.vinery.core.registry;

import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public final class ObjectRegistry {
    private static final Item CHERRY_ITEM = Registry.register(BuiltInRegistries.ITEM, ResourceLocation.parse("vinery:cherry"),
            new Item(new Item.Properties()));
    public static final Supplier<Item> CHERRY = () -> CHERRY_ITEM;

    private ObjectRegistry() {
    }

    /** The host calls it when Vinery is installed. */
    public static void init() {
    }
}

// Stand-in for Beachparty (net.satisfy.beachparty.core.registry): its palm leaves, coconut items and coconut entity type.
package net.satisfy.beachparty.core.registry;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.satisfy.beachparty.core.entity.ThrowableCoconutEntity;

public final class ObjectRegistry {
    public static final Block PALM_LEAVES = Registry.register(BuiltInRegistries.BLOCK,
            ResourceLocation.parse("beachparty:palm_leaves"), new Block(BlockBehaviour.Properties.of().randomTicks()));
    public static final Item COCONUT = item("coconut");
    public static final Item COCONUT_OPEN = item("coconut_open");
    public static final Item PALM_SPROUT = item("palm_sprout");
    public static final EntityType<ThrowableCoconutEntity> COCONUT_ENTITY = Registry.register(BuiltInRegistries.ENTITY_TYPE,
            ResourceLocation.parse("beachparty:coconut"), new EntityType<>());

    private ObjectRegistry() {
    }

    /** The host calls it when Beachparty is installed. */
    public static void init() {
    }

    private static Item item(final String name) {
        return Registry.register(BuiltInRegistries.ITEM, ResourceLocation.fromNamespaceAndPath("beachparty", name),
                new Item(new Item.Properties()));
    }
}

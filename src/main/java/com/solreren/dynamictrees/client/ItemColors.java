/*
 * Registers, on the client mod bus, a colour handler for the high-nutrient bone meal item that
 * tints layer 0 with one fixed colour and leaves every other layer untinted.
 */
package com.solreren.dynamictrees.client;

import com.solreren.dynamictrees.SolreRenDynamicTrees;
import com.solreren.dynamictrees.item.ModItems;

import net.minecraft.world.level.ItemLike;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;

/** Client item colouring for items whose appearance comes from code rather than a static model/tint. */
@EventBusSubscriber(modid = SolreRenDynamicTrees.MOD_ID, bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class ItemColors {

    private ItemColors() {
    }

    @SubscribeEvent
    public static void register(final RegisterColorHandlersEvent.Item event) {
        // Colours are ARGB ints; any tint index other than 0 returns all-white, which multiplies
        // the texture by one and so shows it unchanged.
        event.register(
                (stack, tintIndex) -> tintIndex == 0 ? 0xFF77BC55 : 0xFFFFFFFF,
                new ItemLike[]{ModItems.HIGH_NUTRIENT_BONEMEAL.get()});
    }
}

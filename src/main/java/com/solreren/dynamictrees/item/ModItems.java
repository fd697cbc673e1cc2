/*
 * Registers the high nutrient bone meal item under the mod namespace and adds it to the
 * ingredients creative tab. During common setup it also lets dispensers fire the item. The
 * dispenser behavior wraps the vanilla bone meal behavior and then applies the sapling-to-tree
 * pulses. register must be given the mod event bus so the deferred register and both listeners are
 * attached.
 */
package com.solreren.dynamictrees.item;

import net.minecraft.core.BlockPos;
import net.minecraft.core.dispenser.DispenseItemBehavior;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.DispenserBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModItems {

    /**
     * Deferred register, so the item is only created when the registry event fires on the mod bus.
     */
    private static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("letsdodynamictrees");

    public static final DeferredItem<HighNutrientBonemealItem> HIGH_NUTRIENT_BONEMEAL = ITEMS.registerItem("high_nutrient_bonemeal", HighNutrientBonemealItem::new);

    private ModItems() {}

    public static void register(final IEventBus modBus) {
        ITEMS.register(modBus);
        modBus.addListener(ModItems::creativeTab);
        modBus.addListener(ModItems::commonSetup);
    }

    private static void commonSetup(final FMLCommonSetupEvent event) {
        // enqueueWork runs the dispenser registration on the main thread, not on the parallel
        // setup thread.
        event.enqueueWork(() -> {
            // Read once at setup, so the wrapper reuses whatever behavior is registered for
            // vanilla bone meal at that moment.
            final DispenseItemBehavior vanilla = DispenserBlock.DISPENSER_REGISTRY.get(Items.BONE_MEAL);
            DispenserBlock.registerBehavior(HIGH_NUTRIENT_BONEMEAL.get(), (source, stack) -> {
                // The block directly in front of the dispenser's facing side.
                final BlockPos target = source.pos().relative(source.state().getValue(DispenserBlock.FACING));
                // Captured before dispensing, because vanilla bone meal may turn the sapling into
                // a tree.
                final BlockState before = source.level().getBlockState(target);
                final ItemStack result = vanilla.dispense(source, stack);
                // Called whatever the dispense outcome, since the method itself checks whether a
                // sapling became a tree.
                HighNutrientBonemealItem.growTransitionedSapling(source.level(), target, before);
                return result;
            });
        });
    }

    private static void creativeTab(final BuildCreativeModeTabContentsEvent event) {
        if (event.getTabKey().equals(CreativeModeTabs.INGREDIENTS)) {
            event.accept(HIGH_NUTRIENT_BONEMEAL);
        }
    }
}

/*
 * Beachparty-only content: a deferred block register holding the palm coconut, plus the bent palm
 * growth logic and the palm coconut gen feature. register must receive the mod bus; until BLOCKS
 * is attached to it, PALM_COCONUT has no block behind it. PalmCoconutGenFeature and countCoconuts
 * read that holder whenever they place or count coconuts, so they depend on this registration
 * having happened.
 */
package com.solreren.dynamictrees.compat;

import com.dtteam.dynamictrees.systems.genfeature.GenFeature;
import com.dtteam.dynamictrees.systems.growthlogic.GrowthLogicKit;
import com.solreren.dynamictrees.SolreRenDynamicTrees;
import com.solreren.dynamictrees.block.DynamicPalmCoconutBlock;
import com.solreren.dynamictrees.growth.BentPalmGrowthLogic;
import com.solreren.dynamictrees.growth.PalmCoconutGenFeature;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class BeachpartyIntegration {

    private static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks(SolreRenDynamicTrees.MOD_ID);

    /**
     * The block lets light through, takes 0.5 strength to break and receives random ticks, whose
     * handling lives in DynamicPalmCoconutBlock.
     */
    public static final DeferredBlock<DynamicPalmCoconutBlock> PALM_COCONUT = BLOCKS.register(
            "palm_coconut",
            () -> new DynamicPalmCoconutBlock(BlockBehaviour.Properties.of()
                    .noOcclusion()
                    .randomTicks()
                    .strength(0.5F)));

    private BeachpartyIntegration() {
    }

    public static void register(final IEventBus bus) {
        BLOCKS.register(bus);
        GrowthLogicKit.REGISTRY.register(new BentPalmGrowthLogic(
                ResourceLocation.fromNamespaceAndPath(SolreRenDynamicTrees.MOD_ID, "bent_palm")));
        // Species data must name letsdodynamictrees:palm_coconuts to attach the coconut feature to
        // a tree.
        GenFeature.REGISTRY.register(new PalmCoconutGenFeature(
                ResourceLocation.fromNamespaceAndPath(SolreRenDynamicTrees.MOD_ID, "palm_coconuts")));
    }
}

/*
 * Mod entry point, constructed once with the mod event bus. It first registers items and worldgen.
 * It then registers the Beachparty and Vinery integrations, each only when that mod is loaded.
 * Next come the fan palm family type, the fan palm cell kit and the baobab and fan palm growth
 * logic kits. Last, it calls the Dynamic Trees registry handler for this namespace. A separate
 * pack-finder listener adds a built-in client resource pack only when Blooming Nature is also
 * installed.
 */
package com.solreren.dynamictrees;

import com.dtteam.dynamictrees.api.cell.CellKit;
import com.dtteam.dynamictrees.api.registry.TypedRegistry;
import com.dtteam.dynamictrees.registry.NeoForgeRegistryHandler;
import com.dtteam.dynamictrees.systems.growthlogic.GrowthLogicKit;
import com.dtteam.dynamictrees.tree.family.Family;
import com.solreren.dynamictrees.compat.BeachpartyIntegration;
import com.solreren.dynamictrees.compat.VineryIntegration;
import com.solreren.dynamictrees.growth.BaobabGrowthLogic;
import com.solreren.dynamictrees.growth.FanPalmFamily;
import com.solreren.dynamictrees.growth.FanPalmGrowthLogic;
import com.solreren.dynamictrees.item.ModItems;
import com.solreren.dynamictrees.leaves.FanPalmCellKit;
import com.solreren.dynamictrees.worldgen.WorldgenRegistry;
import com.mojang.logging.LogUtils;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.server.packs.repository.PackSource;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.event.AddPackFindersEvent;

import org.slf4j.Logger;

@Mod(SolreRenDynamicTrees.MOD_ID)
public class SolreRenDynamicTrees {

    public static final String MOD_ID = "letsdodynamictrees";
    public static final Logger LOGGER = LogUtils.getLogger();

    public SolreRenDynamicTrees(final IEventBus modEventBus) {
        LOGGER.info("Dynamic Trees: Let's Do Compat is loading!");

        // Register mod items (e.g. high-nutrient bone meal).
        ModItems.register(modEventBus);
        WorldgenRegistry.register(modEventBus);
        // PalmCoconutGenFeature, registered inside BeachpartyIntegration, refers to Beachparty's
        // HangingCoconutBlock, so that integration is only set up when the mod id is present.
        if (ModList.get().isLoaded("beachparty")) {
            BeachpartyIntegration.register(modEventBus);
        }
        if (ModList.get().isLoaded("vinery")) {
            VineryIntegration.register();
        }

        // Optional client resource pack, added only when Blooming Nature is loaded.
        modEventBus.addListener(SolreRenDynamicTrees::optionalResourcePacks);

        // Registers a family type, not a family, under letsdodynamictrees:fan_palm;
        // FanPalmFamily::new builds a family for each name that uses this type. The cell kit and
        // growth logic below reuse the same path in their own, separate registries.
        Family.REGISTRY.registerType(
                ResourceLocation.fromNamespaceAndPath(MOD_ID, "fan_palm"),
                TypedRegistry.newType(FanPalmFamily::new));

        CellKit.REGISTRY.register(new FanPalmCellKit(
                ResourceLocation.fromNamespaceAndPath(MOD_ID, "fan_palm")));

        GrowthLogicKit.REGISTRY.register(new BaobabGrowthLogic(
                ResourceLocation.fromNamespaceAndPath(MOD_ID, "baobab")));

        GrowthLogicKit.REGISTRY.register(new FanPalmGrowthLogic(
                ResourceLocation.fromNamespaceAndPath(MOD_ID, "fan_palm")));

        // Runs after all kit and type registrations above, passing this namespace and the mod bus
        // to the Dynamic Trees handler.
        NeoForgeRegistryHandler.setup(MOD_ID, modEventBus);
    }

    private static void optionalResourcePacks(final AddPackFindersEvent event) {
        // The event fires once per pack type, so the check on CLIENT_RESOURCES keeps the finder
        // from being added to data packs as well.
        if (event.getPackType() == PackType.CLIENT_RESOURCES && ModList.get().isLoaded("bloomingnature")) {
            // The true flag makes the pack always active, and Pack.Position.BOTTOM puts it beneath
            // other packs so any of them can override its assets.
            event.addPackFinders(
                    ResourceLocation.fromNamespaceAndPath(MOD_ID, "compat/bloomingnature"),
                    PackType.CLIENT_RESOURCES,
                    Component.literal("Dynamic Trees: Blooming Nature rings"),
                    PackSource.BUILT_IN,
                    true,
                    Pack.Position.BOTTOM);
        }
    }
}

/*
 * Adds two leaves-properties types under this mod's namespace, vinery_apple_fruiting and
 * vinery_cherry_fruiting. Both are built as VineryFruitingLeavesProperties and differ only in the
 * boolean passed to the constructor: false for apple, true for cherry.
 */
package com.solreren.dynamictrees.compat;

import com.dtteam.dynamictrees.api.registry.TypedRegistry;
import com.dtteam.dynamictrees.block.leaves.LeavesProperties;
import com.solreren.dynamictrees.SolreRenDynamicTrees;
import com.solreren.dynamictrees.leaves.VineryFruitingLeavesProperties;

import net.minecraft.resources.ResourceLocation;

/**
 * Registers the opt-in Vinery fruiting leaf behaviours. Only ever called when
 * Vinery is present.
 */
public final class VineryIntegration {

    private VineryIntegration() {
    }

    public static void register() {
        // Each factory receives the name of the leaves properties being loaded and wraps it with
        // the fixed flag for that type.
        LeavesProperties.REGISTRY.registerType(
                ResourceLocation.fromNamespaceAndPath(SolreRenDynamicTrees.MOD_ID, "vinery_apple_fruiting"),
                TypedRegistry.newType(name -> new VineryFruitingLeavesProperties(name, false)));

        LeavesProperties.REGISTRY.registerType(
                ResourceLocation.fromNamespaceAndPath(SolreRenDynamicTrees.MOD_ID, "vinery_cherry_fruiting"),
                TypedRegistry.newType(name -> new VineryFruitingLeavesProperties(name, true)));
    }
}

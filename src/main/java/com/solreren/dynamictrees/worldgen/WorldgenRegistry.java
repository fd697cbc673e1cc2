/*
 * Holds the deferred registers for the existing-tree feature and for the biome-modifier codec that
 * places it, both under the letsdodynamictrees namespace. register must be called with the mod
 * event bus so that both entries exist before TREE or REPLACE is read.
 */
package com.solreren.dynamictrees.worldgen;

import com.mojang.serialization.MapCodec;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.world.BiomeModifier;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public final class WorldgenRegistry {
	private static final DeferredRegister<Feature<?>> FEATURES = DeferredRegister.create(Registries.FEATURE, "letsdodynamictrees");
	private static final DeferredRegister<MapCodec<? extends BiomeModifier>> MODIFIERS = DeferredRegister.create(NeoForgeRegistries.Keys.BIOME_MODIFIER_SERIALIZERS, "letsdodynamictrees");

	/**
	 * The supplier resolves only after registration has run; the game tests call TREE.get() at
	 * test time.
	 */
	public static final Supplier<ExistingTreeFeature> TREE = FEATURES.register("existing_tree", ExistingTreeFeature::new);
	/**
	 * Data files select this codec with the modifier type
	 * letsdodynamictrees:existing_tree_placements.
	 */
	public static final Supplier<MapCodec<ExistingTreeBiomeModifier>> REPLACE = MODIFIERS.register("existing_tree_placements", () -> ExistingTreeBiomeModifier.CODEC);

	private WorldgenRegistry() {}

	public static void register(IEventBus bus) {
		FEATURES.register(bus);
		MODIFIERS.register(bus);
	}
}

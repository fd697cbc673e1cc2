/*
 * Rewrites a biome's tree placements so that selected vanilla tree features become Dynamic Trees
 * species features, and may then drop the base Dynamic Trees canopy placement. modify runs only in
 * the final phase and only while Dynamic Trees worldgen is enabled. It passes each placement in
 * the NATIVE_TREES tag to adaptPlaced, which alternates with adaptConfigured down through the
 * selector graph. Unchanged nodes come back as the very same holder, so callers detect a change by
 * comparing references. Both identity caches and the warning set persist across biomes, which is
 * why modify is synchronized.
 */
package com.solreren.dynamictrees.worldgen;

import com.dtteam.dynamictrees.config.DTConfigs;
import com.dtteam.dynamictrees.tree.species.Species;
import com.solreren.dynamictrees.SolreRenDynamicTrees;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.WeightedPlacedFeature;
import net.minecraft.world.level.levelgen.feature.configurations.RandomBooleanFeatureConfiguration;
import net.minecraft.world.level.levelgen.feature.configurations.RandomFeatureConfiguration;
import net.minecraft.world.level.levelgen.feature.configurations.SimpleRandomFeatureConfiguration;
import net.minecraft.world.level.levelgen.feature.configurations.TreeConfiguration;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;
import net.neoforged.neoforge.common.world.BiomeModifier;
import net.neoforged.neoforge.common.world.ModifiableBiomeInfo;

/** Replaces vanilla tree references in retained placements and suppresses the Dynamic Trees base canopy feature. */
public final class ExistingTreeBiomeModifier implements BiomeModifier {
	/**
	 * Each biome_tree_chance value must lie in 0..1, and the whole map is copied into every
	 * generated feature config; suppress_base_canopy defaults to true when absent.
	 */
	public static final MapCodec<ExistingTreeBiomeModifier> CODEC = RecordCodecBuilder.mapCodec(instance ->
		instance.group(
			Codec.unboundedMap(ResourceLocation.CODEC, ResourceLocation.CODEC)
				.fieldOf("replacements")
				.forGetter(value -> value.replacements),
			ResourceLocation.CODEC.listOf().fieldOf("canopy_features")
				.forGetter(value -> value.canopyFeatures),
			Codec.BOOL.optionalFieldOf("suppress_base_canopy", true)
				.forGetter(value -> value.suppressBaseCanopy),
			Codec.unboundedMap(ResourceLocation.CODEC, Codec.floatRange(0, 1))
				.optionalFieldOf("biome_tree_chance", Map.of())
				.forGetter(value -> value.biomeTreeChance)
		).apply(instance, ExistingTreeBiomeModifier::new));

	/**
	 * Only placements carrying this tag are inspected; untagged placements keep their trees even
	 * if they reference a mapped configured feature.
	 */
	public static final TagKey<PlacedFeature> NATIVE_TREES = TagKey.create(Registries.PLACED_FEATURE,
		ResourceLocation.fromNamespaceAndPath("letsdodynamictrees", "native_tree_placements"));
	private static final ResourceLocation DT_CANOPY = ResourceLocation.parse("dynamictrees:dynamic_tree");

	/**
	 * Keys are configured-feature registry ids matched in adaptConfigured; values are species ids
	 * looked up in Species.REGISTRY.
	 */
	private final Map<ResourceLocation, ResourceLocation> replacements;
	/**
	 * Placed-feature ids; replacing one of these in a biome is what allows DT_CANOPY to be removed
	 * from it.
	 */
	private final List<ResourceLocation> canopyFeatures;
	private final boolean suppressBaseCanopy;
	private final Map<ResourceLocation, Float> biomeTreeChance;
	/**
	 * Identity maps, so lookups match the exact feature object rather than an equal one; a feature
	 * shared by many biomes is adapted once and yields the same holder each time.
	 */
	private final Map<PlacedFeature, Holder<PlacedFeature>> placedCache = new IdentityHashMap<>();
	private final Map<ConfiguredFeature<?, ?>, Holder<ConfiguredFeature<?, ?>>> configuredCache = new IdentityHashMap<>();
	/**
	 * Species ids already reported, so the missing-species warning appears once per target for
	 * this modifier.
	 */
	private final Set<ResourceLocation> warned = new HashSet<>();

	public ExistingTreeBiomeModifier(Map<ResourceLocation, ResourceLocation> replacements,
		List<ResourceLocation> canopyFeatures, boolean suppressBaseCanopy,
		Map<ResourceLocation, Float> biomeTreeChance) {
		this.replacements = Map.copyOf(replacements);
		this.canopyFeatures = List.copyOf(canopyFeatures);
		this.suppressBaseCanopy = suppressBaseCanopy;
		this.biomeTreeChance = Map.copyOf(biomeTreeChance);
	}

	@Override
	public synchronized void modify(Holder<Biome> biome, Phase phase, ModifiableBiomeInfo.BiomeInfo.Builder builder) {
		// Running only in AFTER_EVERYTHING lets it also see tree placements added by other
		// modifiers in earlier phases.
		if (phase != Phase.AFTER_EVERYTHING || !DTConfigs.SERVER.worldGen.get())
			return;

		boolean replacesCanopy = false;
		for (GenerationStep.Decoration step : GenerationStep.Decoration.values()) {
			List<Holder<PlacedFeature>> features = builder.getGenerationSettings().getFeatures(step);
			for (int index = 0; index < features.size(); index++) {
				Holder<PlacedFeature> original = features.get(index);
				if (!original.is(NATIVE_TREES))
					continue;
				Holder<PlacedFeature> adapted = adaptPlaced(original, 0);
				// A reference comparison is enough because adaptPlaced returns the original holder
				// whenever nothing below it changed.
				if (adapted.value() != original.value()) {
					features.set(index, adapted);
					// Only a keyed top-level placement can set the flag; a direct holder has no
					// key and never triggers suppression.
					replacesCanopy |= original.unwrapKey()
						.map(key -> canopyFeatures.contains(key.location()))
						.orElse(false);
				}
			}
		}

		// Example: if a biome's replaced placement is listed in canopy_features, every step loses
		// its dynamictrees:dynamic_tree entry; a biome with no replacement keeps it.
		if (replacesCanopy && suppressBaseCanopy) {
			for (GenerationStep.Decoration step : GenerationStep.Decoration.values())
				builder.getGenerationSettings().getFeatures(step).removeIf(holder -> holder.unwrapKey()
					.map(key -> key.location().equals(DT_CANOPY))
					.orElse(false));
		}
	}

	/**
	 * Depth rises by one per placed and configured level, so placements sit at even depths and the
	 * one at depth 34 throws. The cache is filled only after recursion returns, so a true cycle
	 * keeps descending until that limit.
	 */
	Holder<PlacedFeature> adaptPlaced(Holder<PlacedFeature> holder, int depth) {
		if (depth > 32) throw new IllegalStateException("Recursive tree placement graph");
		PlacedFeature original = holder.value();
		Holder<PlacedFeature> cached = placedCache.get(original);
		if (cached != null) return cached;
		Holder<ConfiguredFeature<?, ?>> configured = adaptConfigured(original.feature(), depth + 1);
		// Keeping the original holder preserves its registry key; a changed feature is wrapped as
		// a direct holder that reuses the original placement modifiers.
		Holder<PlacedFeature> adapted = configured.value() == original.feature().value()
			? holder
			: Holder.direct(new PlacedFeature(configured, original.placement()));
		placedCache.put(original, adapted);
		return adapted;
	}

	private Holder<ConfiguredFeature<?, ?>> adaptConfigured(Holder<ConfiguredFeature<?, ?>> holder, int depth) {
		ConfiguredFeature<?, ?> original = holder.value();
		Holder<ConfiguredFeature<?, ?>> cached = configuredCache.get(original);
		if (cached != null) return cached;

		// Direct holders have no key, so they can never be replaced themselves, only descended
		// into.
		ResourceLocation key = holder.unwrapKey().map(value -> value.location()).orElse(null);
		ResourceLocation target = key == null ? null : replacements.get(key);
		Holder<ConfiguredFeature<?, ?>> adapted = holder;
		// When this fails for a mapped key whose feature is not a plain tree, the selector
		// branches below still run, so mapped selectors are descended rather than replaced.
		if (target != null && original.feature() == Feature.TREE
			&& original.config() instanceof TreeConfiguration tree) {
			Species species = Species.REGISTRY.get(target);
			if (species.isValid()) {
				// The vanilla tree's decorators are carried into the new config and later applied
				// by ExistingTreeFeature.decorate.
				adapted = Holder.direct(new ConfiguredFeature<>(WorldgenRegistry.TREE.get(),
					new ExistingTreeFeature.Config(target, tree.decorators, biomeTreeChance)));
			} else if (warned.add(target)) {
				SolreRenDynamicTrees.LOGGER.warn("Worldgen species {} is unavailable; retaining native feature {}",
					target, key);
			}
		} else if (original.config() instanceof RandomFeatureConfiguration random) {
			// Every child is adapted, keeping its weight; then the results are compared index by
			// index with the originals.
			List<WeightedPlacedFeature> children = random.features.stream()
				.map(value -> new WeightedPlacedFeature(adaptPlaced(value.feature, depth + 1), value.chance))
				.toList();
			Holder<PlacedFeature> fallback = adaptPlaced(random.defaultFeature, depth + 1);
			boolean changed = fallback.value() != random.defaultFeature.value();
			for (int index = 0; index < children.size(); index++)
				changed |= children.get(index).feature.value() != random.features.get(index).feature.value();
			// Rebuilding only on change keeps untouched selectors identical, so parents see no
			// change either.
			if (changed)
				adapted = Holder.direct(new ConfiguredFeature<>(Feature.RANDOM_SELECTOR,
					new RandomFeatureConfiguration(children, fallback)));
		} else if (original.config() instanceof SimpleRandomFeatureConfiguration simpleRandom) {
			List<Holder<PlacedFeature>> children = simpleRandom.features.stream()
				.map(value -> adaptPlaced(value, depth + 1))
				.toList();
			boolean changed = false;
			for (int index = 0; index < children.size(); index++)
				changed |= children.get(index).value() != simpleRandom.features.get(index).value();
			if (changed)
				adapted = Holder.direct(new ConfiguredFeature<>(
					Feature.SIMPLE_RANDOM_SELECTOR,
					new SimpleRandomFeatureConfiguration(HolderSet.direct(children))));
		} else if (original.config() instanceof RandomBooleanFeatureConfiguration randomBoolean) {
			Holder<PlacedFeature> yes = adaptPlaced(randomBoolean.featureTrue, depth + 1);
			Holder<PlacedFeature> no = adaptPlaced(randomBoolean.featureFalse, depth + 1);
			if (yes.value() != randomBoolean.featureTrue.value() || no.value() != randomBoolean.featureFalse.value())
				adapted = Holder.direct(new ConfiguredFeature<>(
					Feature.RANDOM_BOOLEAN_SELECTOR,
					new RandomBooleanFeatureConfiguration(yes, no)));
		}

		// Unchanged results are cached too, so later visits skip the whole subtree.
		configuredCache.put(original, adapted);
		return adapted;
	}

	@Override
	public MapCodec<? extends BiomeModifier> codec() {
		return CODEC;
	}
}

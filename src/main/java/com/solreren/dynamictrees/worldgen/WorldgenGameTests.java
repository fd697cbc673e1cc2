/*
 * Builds game tests that check tree replacement during world generation, and builds them only when
 * a system property enables them. Species tests lay a 32×32 soil pad on a dirt foundation, prime
 * the worldgen heightmaps around the origin, place one species through the registered
 * existing-tree feature with a fixed seed, and count branch and leaf blocks in a box above the
 * origin. Registry tests read the biome and placed-feature registries and the biome-modifier JSON,
 * then compare each native placement with its adapted copy, recursing through random selectors.
 * Other tests cover ground-support rules, decorator reuse and per-biome density chances, including
 * that a rejected placement leaves terrain unchanged.
 */
package com.solreren.dynamictrees.worldgen;

import com.dtteam.dynamictrees.tree.TreeHelper;
import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Consumer;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.gametest.framework.GameTestGenerator;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.gametest.framework.StructureUtils;
import net.minecraft.gametest.framework.TestFunction;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.FeatureSorter;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.configurations.RandomBooleanFeatureConfiguration;
import net.minecraft.world.level.levelgen.feature.configurations.RandomFeatureConfiguration;
import net.minecraft.world.level.levelgen.feature.configurations.SimpleRandomFeatureConfiguration;
import net.minecraft.world.level.levelgen.feature.configurations.TreeConfiguration;
import net.minecraft.world.level.levelgen.feature.treedecorators.TreeDecorator;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;
import net.neoforged.neoforge.gametest.GameTestHolder;

@GameTestHolder("letsdodynamictrees")
public final class WorldgenGameTests {
	/**
	 * Returns an empty list unless the JVM property letsdodynamictrees.worldgenTests is true, so
	 * ordinary test runs register none of these tests. When the tests are enabled, it points the
	 * structure lookup directory at the path in a second property, and the shared empty template
	 * is loaded from there.
	 */
	@GameTestGenerator
	public static Collection<TestFunction> worldgen() {
		if (!Boolean.getBoolean("letsdodynamictrees.worldgenTests")) return List.of();
		StructureUtils.testStructuresDir = System.getProperty("letsdodynamictrees.testStructures");
		List<TestFunction> tests = new ArrayList<>();
		// Copying the species into a TreeSet creates the tests in alphabetical order, whatever the
		// iteration order of the shape set.
		for (String species : new TreeSet<>(WorldgenShapes.SPECIES)) tests.add(test(species, h -> generate(h, species)));
		tests.add(test("biome_coverage", WorldgenGameTests::biomeCoverage));
		tests.add(test("placement_preservation", WorldgenGameTests::placementPreservation));
		// The terrain variants reuse the species generator with a covering layer of snow or water;
		// see the three-argument generate for how the origin shifts.
		tests.add(test("snowy_soil", h -> generate(h, "alpinewhispers_arolla_pine", "snow")));
		tests.add(test("shallow_water", h -> generate(h, "bloomingnature_swamp_oak", "water")));
		tests.add(test("swamp_cypress_water", h -> generate(h, "bloomingnature_swamp_cypress", "water")));
		// These ids already carry the dynamictrees namespace, so generate parses them as given
		// instead of adding this project's namespace.
		for (String species : List.of("oak", "birch", "tall_birch", "dark_oak", "spruce", "mega_spruce", "jungle", "mega_jungle", "acacia", "cherry", "swamp_oak"))
			tests.add(test("core_" + species, h -> generate(h, "dynamictrees:" + species)));
		tests.add(test("native_decorators", WorldgenGameTests::nativeDecorators));
		tests.add(test("ground_support", WorldgenGameTests::groundSupport));
		tests.add(test("biome_density", WorldgenGameTests::biomeDensity));
		return tests;
	}

	/**
	 * Every test uses batch worldgen, the shared empty template, a 100-tick timeout, no setup
	 * ticks and required set to true, so a failed assertion fails the run. Each body must call
	 * succeed itself, or the test times out.
	 */
	private static TestFunction test(String name, Consumer<GameTestHelper> body) {
		return new TestFunction("worldgen", "letsdodynamictrees." + name, "letsdodynamictrees:worldgen_empty", 100, 0L, true, body);
	}

	/**
	 * Package-visible entry point for plain ground, with no covering layer.
	 */
	static void generate(GameTestHelper helper, String species) {
		generate(helper, species, "plain");
	}

	/**
	 * Fails unless the species places a rooted tree with at least 8 branch blocks and 10 leaf
	 * blocks in a 25×30×25 box above the origin. Species whose names contain palm get sand instead
	 * of grass.
	 */
	private static void generate(GameTestHelper helper, String species, String terrain) {
		ServerLevel level = helper.getLevel();
		foundation(helper);
		// The soil layer at relative y=0 covers the whole 32×32 area above the two dirt layers.
		// Flag 2 sends the change to clients without neighbour updates.
		for (BlockPos p : BlockPos.betweenClosed(0, 0, 0, 31, 0, 31))
			level.setBlock(helper.absolutePos(p), (species.contains("palm") ? Blocks.SAND : Blocks.GRASS_BLOCK).defaultBlockState(), 2);
		BlockPos origin = helper.absolutePos(new BlockPos(16, 1, 16));
		// For snow or water, the 25×25 area around the origin at y=1 is filled and the planting
		// spot moves up to y=2. The covering block then sits directly below the tree and the soil
		// sits two below.
		if (!terrain.equals("plain")) {
			for (BlockPos p : BlockPos.betweenClosed(origin.offset(-12, 0, -12), origin.offset(12, 0, 12))) level.setBlock(p, (terrain.equals("snow") ? Blocks.SNOW : Blocks.WATER).defaultBlockState(), 2);
			origin = origin.above();
		}
		// A bare name gets this project's namespace, for example beachparty_palm becomes
		// letsdodynamictrees:beachparty_palm, while dynamictrees:oak is parsed as is.
		ResourceLocation id = species.contains(":") ? ResourceLocation.parse(species) : ResourceLocation.fromNamespaceAndPath("letsdodynamictrees", species);
		// Placement happens outside chunk generation, so the worldgen-only heightmaps are primed
		// first to reflect the blocks just set.
		primeWorldgenHeightmaps(helper, origin);
		// The fixed seed keeps the generated shape the same from run to run.
		boolean placed = WorldgenRegistry.TREE.get().place(new ExistingTreeFeature.Config(id), level, level.getChunkSource().getGenerator(), RandomSource.create(78123), origin);
		helper.assertTrue(placed, species + " must place a rooted dynamic tree");
		// Both depths are accepted because the terrain variants put the root soil two blocks below
		// the raised origin rather than one.
		helper.assertTrue(TreeHelper.isRooty(level.getBlockState(origin.below())) || TreeHelper.isRooty(level.getBlockState(origin.below(2))), "Root soil is missing");
		int branches = 0, leaves = 0, fruitLeaves = 0, coconuts = 0;
		// The box spans x and z from -12 to 12 and y from 0 to 29 relative to the origin, which is
		// 25×30×25 blocks.
		for (BlockPos p : BlockPos.betweenClosed(origin.offset(-12, 0, -12), origin.offset(12, 29, 12))) {
			var state = level.getBlockState(p);
			if (TreeHelper.isBranch(state)) branches++;
			if (TreeHelper.isLeaves(state)) leaves++;
			String stateId = BuiltInRegistries.BLOCK.getKey(state.getBlock()).toString();
			// Fruit leaves and coconuts are recognised by their registry id, because the helper
			// predicates only classify branches and leaves.
			if (stateId.equals("letsdodynamictrees:apple_leaves") || stateId.equals("letsdodynamictrees:dark_cherry_leaves")) fruitLeaves++;
			if (stateId.equals("letsdodynamictrees:palm_coconut")) coconuts++;
		}
		helper.assertTrue(branches >= 8, species + " missing branch skeleton: " + branches);
		helper.assertTrue(leaves >= 10, species + " missing canopy: " + leaves);
		if (species.startsWith("vinery_")) helper.assertTrue(fruitLeaves > 0, "Vinery fruit leaves are missing");
		if (species.equals("beachparty_palm")) helper.assertTrue(coconuts > 0, "Palm worldgen must produce coconuts");
		helper.succeed();
	}

	/**
	 * Flattens every generation step of a biome into its configured features.
	 * PlacedFeature.getFeatures also yields the features nested inside selectors.
	 */
	private static Stream<ConfiguredFeature<?, ?>> features(Biome biome) {
		return biome.getGenerationSettings().features().stream()
			.flatMap(HolderSet::stream)
			.flatMap(feature -> feature.value().getFeatures());
	}

	private static void biomeCoverage(GameTestHelper helper) {
		var biomes = helper.getLevel().registryAccess().registryOrThrow(Registries.BIOME);
		// Sorting the features of all biomes per step throws when two biomes order shared features
		// inconsistently, so a feature-order cycle introduced by the modifier errors the test
		// here.
		FeatureSorter.buildFeaturesPerStep(biomes.holders().toList(), holder -> holder.value().getGenerationSettings().features(), true);
		Set<String> allSpecies = new HashSet<>();
		int bloomingBiomes = 0;
		for (var biome : biomes.holders().toList()) {
			String id = biome.key().location().toString();
			// Collects the distinct species ids of the dynamic tree configs reachable from this
			// biome, nested selector entries included.
			Set<String> species = features(biome.value()).filter(f -> f.config() instanceof ExistingTreeFeature.Config)
				.map(f -> ((ExistingTreeFeature.Config) f.config()).species().toString()).collect(Collectors.toSet());
			allSpecies.addAll(species);
			// Only counted here; after the loop the total must be exactly 16.
			if (id.startsWith("bloomingnature:")) bloomingBiomes++;
			if (id.equals("minecraft:beach")) helper.assertTrue(species.contains("letsdodynamictrees:beachparty_palm"), "Beach palm placement missing");
			if (id.equals("minecraft:meadow")) for (String expected : List.of("meadow_pine", "meadow_yellow_pine", "meadow_alpine_birch", "vinery_apple", "vinery_dark_cherry")) helper.assertTrue(species.contains("letsdodynamictrees:" + expected), "Meadow missing " + expected);
			if (id.equals("minecraft:grove")) helper.assertTrue(species.contains("letsdodynamictrees:alpinewhispers_arolla_pine"), "Grove pine placement missing");
			// A biome with no native trees to replace must end up with no dynamic tree configs at
			// all.
			if (id.equals("minecraft:badlands")) helper.assertTrue(species.isEmpty(), "Unrelated biome gained replacement trees");
		}
		helper.assertTrue(bloomingBiomes == 16, "Expected all 16 Blooming Nature biomes");
		// Every species that has a shape must be placed naturally in at least one biome, or it
		// would never generate in a world.
		for (String species : WorldgenShapes.SPECIES) helper.assertTrue(allSpecies.contains("letsdodynamictrees:" + species), "No natural placement for " + species);
		helper.succeed();
	}

	/**
	 * Loads the biome-modifier JSON from the server's data resources and decodes it with the
	 * registered codec. getOrThrow turns a decode error into an exception, and a read failure is
	 * rethrown unchecked, so either way the test errors instead of passing.
	 */
	private static ExistingTreeBiomeModifier modifier(GameTestHelper helper) {
		ResourceLocation id = ResourceLocation.parse("letsdodynamictrees:neoforge/biome_modifier/existing_tree_placements.json");
		try (var reader = helper.getLevel().getServer().getResourceManager().openAsReader(id)) {
			return ExistingTreeBiomeModifier.CODEC.codec().parse(JsonOps.INSTANCE, JsonParser.parseReader(reader)).getOrThrow();
		} catch (IOException error) {
			throw new IllegalStateException(error);
		}
	}

	/**
	 * Adapts each placed feature in the native-trees tag and compares it recursively with the
	 * original. The run needs exactly 111 tagged placements, and more than 90 of them must come
	 * back as a different placed feature, meaning they were actually replaced.
	 */
	private static void placementPreservation(GameTestHelper helper) {
		var adapter = modifier(helper);
		var registry = helper.getLevel().registryAccess().registryOrThrow(Registries.PLACED_FEATURE);
		int protectedPlacements = 0, replacements = 0;
		for (var original : registry.getTagOrEmpty(ExistingTreeBiomeModifier.NATIVE_TREES)) {
			var adapted = adapter.adaptPlaced(original, 0);
			comparePlacement(helper, original, adapted);
			// Adapting the same holder again with the same argument must return the identical
			// PlacedFeature, so repeated adaptation shares one object.
			helper.assertTrue(adapted.value() == adapter.adaptPlaced(original, 0).value(), "Shared feature identity must be stable");
			protectedPlacements++;
			if (adapted.value() != original.value()) replacements++;
		}
		helper.assertTrue(protectedPlacements == 111 && replacements > 90, "Incomplete native placement coverage");
		helper.succeed();
	}

	/**
	 * Walks the original and adapted features in step and requires equal placement modifiers at
	 * every level. A dynamic config may only stand in for a vanilla TREE feature. The random,
	 * simple-random and random-boolean selectors must match entry by entry. Any other feature must
	 * stay the very same object.
	 */
	private static void comparePlacement(GameTestHelper helper, Holder<PlacedFeature> original, Holder<PlacedFeature> adapted) {
		helper.assertTrue(original.value().placement().equals(adapted.value().placement()), "Placement filters/counts changed");
		ConfiguredFeature<?, ? extends Feature<?>> before = original.value().feature().value(), after = adapted.value().feature().value();
		if (after.config() instanceof ExistingTreeFeature.Config dynamic) {
			helper.assertTrue(before.feature() == Feature.TREE && before.config() instanceof TreeConfiguration, "Replaced a non-tree feature");
			// The dynamic config must carry the original tree's decorator list unchanged, so
			// decorations such as beehives still appear.
			helper.assertTrue(dynamic.decorators().equals(((TreeConfiguration) before.config()).decorators), "Lost native tree decorators");
		} else if (before.config() instanceof RandomFeatureConfiguration b && after.config() instanceof RandomFeatureConfiguration a) {
			helper.assertTrue(b.features.size() == a.features.size(), "Changed selector size");
			for (int i = 0; i < b.features.size(); i++) {
				// Exact float equality means each selection chance must be copied over unchanged.
				helper.assertTrue(b.features.get(i).chance == a.features.get(i).chance, "Changed tree selection chance");
				comparePlacement(helper, b.features.get(i).feature, a.features.get(i).feature);
			}
			// The fallback feature of a selector is compared too, because it is picked whenever no
			// chance entry succeeds.
			comparePlacement(helper, b.defaultFeature, a.defaultFeature);
		} else if (before.config() instanceof SimpleRandomFeatureConfiguration b && after.config() instanceof SimpleRandomFeatureConfiguration a) {
			helper.assertTrue(b.features.size() == a.features.size(), "Changed simple selector size");
			for (int i = 0; i < b.features.size(); i++) comparePlacement(helper, b.features.get(i), a.features.get(i));
		} else if (before.config() instanceof RandomBooleanFeatureConfiguration b && after.config() instanceof RandomBooleanFeatureConfiguration a) {
			comparePlacement(helper, b.featureTrue, a.featureTrue);
			comparePlacement(helper, b.featureFalse, a.featureFalse);
		} else {
			// This is a reference comparison: unmapped features may not even be rebuilt as equal
			// copies.
			helper.assertTrue(before == after, "Unmapped feature must remain untouched");
		}
	}

	/**
	 * Gathers the decorators from four tree features and attaches all of them to one dynamic
	 * chestnut placement. It then checks that the root soil below the origin and the trunk at the
	 * origin survive decoration.
	 */
	private static void nativeDecorators(GameTestHelper helper) {
		ServerLevel level = helper.getLevel();
		foundation(helper);
		for (BlockPos p : BlockPos.betweenClosed(0, 0, 0, 31, 0, 31)) level.setBlock(helper.absolutePos(p), Blocks.GRASS_BLOCK.defaultBlockState(), 2);
		var registry = level.registryAccess().registryOrThrow(Registries.CONFIGURED_FEATURE);
		List<TreeDecorator> decorators = new ArrayList<>();
		for (String id : List.of("bloomingnature:trees/birch/birch_tree_mid_beehive", "bloomingnature:trees/cypress/cypress_tree_decorated", "bloomingnature:trees/swamp_cypress/swamp_cypress_tree", "bloomingnature:trees/dark_oak/dark_oak_tree_large_decorated_brown_mushrooms")) {
			// Each id must resolve to a tree configuration; a missing or different feature makes
			// this line throw.
			var config = (TreeConfiguration) registry.get(ResourceLocation.parse(id)).config();
			decorators.addAll(config.decorators);
		}
		BlockPos origin = helper.absolutePos(new BlockPos(16, 1, 16));
		primeWorldgenHeightmaps(helper, origin);
		ExistingTreeFeature.Config config = new ExistingTreeFeature.Config(ResourceLocation.parse("letsdodynamictrees:bloomingnature_chestnut"), decorators);
		helper.assertTrue(WorldgenRegistry.TREE.get().place(config, level, level.getChunkSource().getGenerator(), RandomSource.create(153), origin), "Decorated dynamic tree generation failed");
		helper.assertTrue(TreeHelper.isRooty(level.getBlockState(origin.below())), "Decorator destroyed the root soil");
		helper.assertTrue(TreeHelper.isBranch(level.getBlockState(origin)), "Decorator destroyed the trunk");
		helper.succeed();
	}

	/**
	 * Fills relative y=-2 and y=-1 of the 32×32 area with dirt as the ground under the soil layer.
	 */
	private static void foundation(GameTestHelper helper) {
		for (BlockPos p : BlockPos.betweenClosed(0, -2, 0, 31, -1, 31)) helper.getLevel().setBlock(helper.absolutePos(p), Blocks.DIRT.defaultBlockState(), 2);
	}

	/**
	 * Builds scenes at relative y=8, where this test places nothing below them. First a lone grass
	 * block, then that block on a two-block dirt pillar, then a 5×5 slope, and finally water
	 * resting on the slope.
	 */
	private static void groundSupport(GameTestHelper helper) {
		ServerLevel level = helper.getLevel();
		BlockPos isolated = helper.absolutePos(new BlockPos(5, 8, 5));
		level.setBlock(isolated, Blocks.GRASS_BLOCK.defaultBlockState(), 2);
		helper.assertTrue(!ExistingTreeFeature.hasGroundSupport(level, isolated), "Floating soil block must be rejected");
		ExistingTreeFeature.Config config = new ExistingTreeFeature.Config(ResourceLocation.parse("letsdodynamictrees:bloomingnature_fir"));
		// A tree placed on the floating block must fail, and the next assertion checks that the
		// failed attempt changed neither the soil nor the space above it.
		helper.assertTrue(!WorldgenRegistry.TREE.get().place(config, level, level.getChunkSource().getGenerator(), RandomSource.create(0), isolated.above()), "Floating block must not generate a tree");
		helper.assertTrue(level.getBlockState(isolated).is(Blocks.GRASS_BLOCK) && level.isEmptyBlock(isolated.above()), "Rejected placement must not alter the world");
		level.setBlock(isolated.below(), Blocks.DIRT.defaultBlockState(), 2);
		level.setBlock(isolated.below(2), Blocks.DIRT.defaultBlockState(), 2);
		helper.assertTrue(!ExistingTreeFeature.hasGroundSupport(level, isolated), "One-block-wide pillar must be rejected");

		BlockPos slope = helper.absolutePos(new BlockPos(16, 8, 16));
		// The column tops follow signum(x): at x=-2 and x=-1 the top is y=-1, at x=0 it is 0, and
		// at x=1 and x=2 it is 1. The slope position therefore has a one-block rise on one side, a
		// one-block drop on the other, and dirt down to y=-4.
		for (int x = -2; x <= 2; x++) for (int z = -2; z <= 2; z++)
			for (int y = -4; y <= Integer.signum(x); y++)
				level.setBlock(slope.offset(x, y, z), Blocks.DIRT.defaultBlockState(), 2);
		helper.assertTrue(ExistingTreeFeature.hasGroundSupport(level, slope), "Ordinary slope must remain plantable");

		// Support is checked at the water block itself, so a water-filled spot above supported
		// soil counts as plantable.
		level.setBlock(slope.above(), Blocks.WATER.defaultBlockState(), 2);
		helper.assertTrue(ExistingTreeFeature.hasGroundSupport(level, slope.above()), "Supported shallow-water bed must remain plantable");
		helper.succeed();
	}

	/**
	 * Checks that the adapted configs carry per-biome chances, that three biomes do not also hold
	 * the dynamictrees:dynamic_tree feature, and that a zero chance stops placement without
	 * touching terrain.
	 */
	private static void biomeDensity(GameTestHelper helper) {
		var adapter = modifier(helper);
		var placements = helper.getLevel().registryAccess().registryOrThrow(Registries.PLACED_FEATURE);
		for (String path : List.of("oasis", "larch_forest", "fen")) {
			var original = placements.getHolderOrThrow(ResourceKey.create(Registries.PLACED_FEATURE, ResourceLocation.parse("bloomingnature:trees/" + path + "_trees_checked")));
			var adapted = adapter.adaptPlaced(original, 0);
			List<ExistingTreeFeature.Config> configs = adapted.value().getFeatures()
				.filter(f -> f.config() instanceof ExistingTreeFeature.Config)
				.map(f -> (ExistingTreeFeature.Config) f.config()).toList();
			helper.assertTrue(!configs.isEmpty(), "No density-controlled trees in " + path);
			for (var config : configs) {
				// Every config in each of the three placements carries the whole chance map: 0.25
				// for the oasis, 0.8 for larch forest and 0.4 for fen. Biomes not listed resolve
				// to 1.
				helper.assertTrue(config.chanceIn(ResourceLocation.parse("bloomingnature:desert_oasis")) == 0.25F, "Oasis density");
				helper.assertTrue(config.chanceIn(ResourceLocation.parse("bloomingnature:larch_forest")) == 0.8F, "Larch density");
				helper.assertTrue(config.chanceIn(ResourceLocation.parse("bloomingnature:fen")) == 0.4F, "Fen density");
				helper.assertTrue(config.chanceIn(ResourceLocation.parse("bloomingnature:baobab_savanna")) == 1F, "Baobab frequency must not change");
				helper.assertTrue(config.chanceIn(ResourceLocation.parse("minecraft:grove")) == 1F, "Unrelated biome density must not change");
			}
		}
		var biomes = helper.getLevel().registryAccess().registryOrThrow(Registries.BIOME);
		for (String biome : List.of("desert_oasis", "larch_forest", "fen")) {
			var value = biomes.get(ResourceLocation.parse("bloomingnature:" + biome));
			// A duplicate is detected by the registry key of a placed feature, so an unkeyed
			// holder never counts.
			boolean duplicate = value.getGenerationSettings().features().stream().flatMap(HolderSet::stream)
				.anyMatch(h -> h.unwrapKey().map(k -> k.location().toString().equals("dynamictrees:dynamic_tree")).orElse(false));
			helper.assertTrue(!duplicate, "Duplicate DT canopy in " + biome);
		}

		foundation(helper);
		BlockPos ground = helper.absolutePos(new BlockPos(16, 0, 16));
		for (BlockPos p : BlockPos.betweenClosed(ground.offset(-3, 0, -3), ground.offset(3, 0, 3)))
			helper.getLevel().setBlock(p, Blocks.GRASS_BLOCK.defaultBlockState(), 2);
		// The zero chance is keyed to whatever biome the test area actually lies in, so the result
		// does not depend on where the test runs.
		var biome = helper.getLevel().getBiome(ground).unwrapKey().orElseThrow().location();
		var disabled = new ExistingTreeFeature.Config(ResourceLocation.parse("letsdodynamictrees:bloomingnature_fir"), List.of(), Map.of(biome, 0F));
		helper.assertTrue(!WorldgenRegistry.TREE.get().place(disabled, helper.getLevel(), helper.getLevel().getChunkSource().getGenerator(), RandomSource.create(1), ground.above()), "Zero density must prevent generation");
		helper.assertTrue(helper.getLevel().isEmptyBlock(ground.above()) && helper.getLevel().getBlockState(ground).is(Blocks.GRASS_BLOCK), "Density rejection must not alter terrain");
		helper.succeed();
	}

	/**
	 * The offsets -16, 0 and 16 on both axes reach the origin's chunk and its eight neighbours,
	 * covering any chunk a tree near the origin can extend into.
	 */
	private static void primeWorldgenHeightmaps(GameTestHelper helper, BlockPos origin) {
		for (int x = -16; x <= 16; x += 16)
			for (int z = -16; z <= 16; z += 16)
				Heightmap.primeHeightmaps(helper.getLevel().getChunkAt(origin.offset(x, 0, z)), EnumSet.of(Heightmap.Types.WORLD_SURFACE_WG, Heightmap.Types.OCEAN_FLOOR_WG));
	}
}

/*
 * Places one Dynamic Trees species where a vanilla tree would have stood. place resolves the
 * species, steps down to the ground and lets the species adjust it. It then rejects bad soil, an
 * existing root or weak terrain and rolls the per-biome chance. Next it picks a JoCode shape,
 * applies the swamp water policy and generates the tree. It reports success only if a rooty block
 * with a branch above it results. On success, decorate collects the new tree's branch and matching
 * leaf positions and runs the configured vanilla tree decorators through a setter that never
 * overwrites branches, roots or block entities.
 */
package com.solreren.dynamictrees.worldgen;

import com.dtteam.dynamictrees.api.network.MapSignal;
import com.dtteam.dynamictrees.api.network.NodeInspector;
import com.dtteam.dynamictrees.api.voxmap.SimpleVoxmap;
import com.dtteam.dynamictrees.api.worldgen.LevelContext;
import com.dtteam.dynamictrees.block.leaves.DynamicLeavesBlock;
import com.dtteam.dynamictrees.config.DTConfigs;
import com.dtteam.dynamictrees.systems.nodemapper.CollectorNode;
import com.dtteam.dynamictrees.systems.nodemapper.FindEndsNode;
import com.dtteam.dynamictrees.tree.TreeHelper;
import com.dtteam.dynamictrees.tree.species.Species;
import com.dtteam.dynamictrees.tree.species.SwampSpecies;
import com.dtteam.dynamictrees.worldgen.DynamicTreeGenerationContext;
import com.dtteam.dynamictrees.worldgen.JoCode;
import com.dtteam.dynamictrees.worldgen.JoCodeRegistry;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration;
import net.minecraft.world.level.levelgen.feature.treedecorators.TreeDecorator;

/** Places one Dynamic Trees species at an original trunk origin. */
public final class ExistingTreeFeature extends Feature<ExistingTreeFeature.Config> {
	/**
	 * Species names a registry id. A biome missing from biomeTreeChance always gets a tree.
	 */
	public record Config(ResourceLocation species, List<TreeDecorator> decorators,
		Map<ResourceLocation, Float> biomeTreeChance) implements FeatureConfiguration {
		public Config(ResourceLocation species) { this(species, List.of(), Map.of()); }
		public Config(ResourceLocation species, List<TreeDecorator> decorators) {
			this(species, decorators, Map.of());
		}
		/**
		 * Copying makes both collections immutable, whichever constructor supplied them.
		 */
		public Config {
			decorators = List.copyOf(decorators);
			biomeTreeChance = Map.copyOf(biomeTreeChance);
		}
		/**
		 * Example: with {plains: 0.25}, chanceIn(plains) is 0.25 and any other biome gets 1.0.
		 */
		public float chanceIn(ResourceLocation biome) {
			return biomeTreeChance.getOrDefault(biome, 1.0F);
		}
		public static final Codec<Config> CODEC = RecordCodecBuilder.create(instance -> instance.group(
			ResourceLocation.CODEC.fieldOf("species").forGetter(Config::species),
			TreeDecorator.CODEC.listOf().optionalFieldOf("decorators", List.of()).forGetter(Config::decorators),
			Codec.unboundedMap(ResourceLocation.CODEC, Codec.floatRange(0, 1))
				.optionalFieldOf("biome_tree_chance", Map.of()).forGetter(Config::biomeTreeChance)
		).apply(instance, Config::new));
	}

	public ExistingTreeFeature() { super(Config.CODEC); }

	@Override
	public boolean place(FeaturePlaceContext<Config> context) {
		Species species = Species.REGISTRY.get(context.config().species());
		if (!species.isValid())
			return false;

		WorldGenLevel level = context.level();
		BlockPos ground = context.origin().below();
		// Example: origin y=64 starts at 63; if 63 through 60 are replaceable and dry, ground ends
		// at 59. The walk stops early at the first solid or fluid block.
		for (int i = 0; i < 4 && level.getBlockState(ground).canBeReplaced() && level.getFluidState(ground).isEmpty(); i++) {
			ground = ground.below();
		}
		ground = species.moveGroundPosWorldgen(level, ground, level.getBlockState(ground));
		if (!species.isAcceptableSoilForWorldgen(level, ground, level.getBlockState(ground)))
			return false;
		// A rooty block here means a tree already occupies this spot.
		if (TreeHelper.isRooty(level.getBlockState(ground)))
			return false;
		if (!hasGroundSupport(level, ground))
			return false;
		RandomSource random = context.random();
		// The biome is read at the ground, not the origin; a biome without a key counts as 1.0.
		float chance = level.getBiome(ground).unwrapKey()
			.map(key -> context.config().chanceIn(key.location())).orElse(1.0F);
		// nextFloat is in [0,1), so a chance of 0.25 passes a quarter of the time; at 1.0 no
		// random value is drawn.
		if (chance < 1.0F && random.nextFloat() >= chance)
			return false;

		int radius;
		JoCode code;
		// Species in this namespace get their radius and code from WorldgenShapes; others get a
		// radius of 3 to 6 from nextInt(4).
		if (context.config().species().getNamespace().equals("letsdodynamictrees")) {
			WorldgenShapes.Shape shape = WorldgenShapes.create(context.config().species().getPath(), random.nextLong());
			radius = shape.radius();
			code = species.getJoCode(shape.code());
		} else {
			radius = 3 + random.nextInt(4);
			JoCode template = JoCodeRegistry.getRandomCode(context.config().species(), radius, random);
			if (template == null)
				return false;
			code = species.getJoCode(template.toString());
		}
		// With DISABLED, trees in water are refused. With SUNK, a radius of at least 5 is required
		// and the root moves down below the water. Any other policy keeps the root at the water.
		if (species instanceof SwampSpecies && level.getFluidState(ground).is(FluidTags.WATER)) {
			SwampSpecies.WaterSurfaceGenerationState policy = DTConfigs.SERVER.swampOaksInWater.get();
			if (policy == SwampSpecies.WaterSurfaceGenerationState.DISABLED)
				return false;
			if (policy == SwampSpecies.WaterSurfaceGenerationState.SUNK) {
				if (radius < 5)
					return false;
				// This loop ends because hasGroundSupport already required solid terrain within
				// eight water blocks below.
				while (level.getFluidState(ground).is(FluidTags.WATER))
					ground = ground.below();
			}
		}
		BlockPos root = ground;
		Direction facing = Direction.Plane.HORIZONTAL.getRandomDirection(random);
		DynamicTreeGenerationContext generation = new DynamicTreeGenerationContext(
			LevelContext.create(level), species, context.origin(), root.mutable(),
			level.getBiome(root), facing, radius, true) {
			@Override public RandomSource random() { return random; }
		};
		code.setCareful(true).generate(generation);

		// Generation may have moved the root, so it is re-read before the success check.
		root = generation.rootPos().immutable();
		boolean generated = TreeHelper.isRooty(level.getBlockState(root))
			&& TreeHelper.isBranch(level.getBlockState(root.above()));
		if (generated && !context.config().decorators().isEmpty())
			decorate(context, species, root);
		return generated;
	}

	/**
	 * Descends through up to eight water blocks, then needs three solid blocks stacked downward.
	 * At least two of the four horizontal sides also need a solid block with solid below it, at
	 * the same level, one lower or one higher. Each side counts once.
	 */
	static boolean hasGroundSupport(WorldGenLevel level, BlockPos root) {
		BlockPos soil = root;
		for (int i = 0; i < 8 && level.getFluidState(soil).is(FluidTags.WATER); i++)
			soil = soil.below();
		if (!solidTerrain(level, soil) || !solidTerrain(level, soil.below()) || !solidTerrain(level, soil.below(2)))
			return false;

		int neighbors = 0;
		for (Direction side : Direction.Plane.HORIZONTAL) {
			BlockPos column = soil.relative(side);
			for (int offset : new int[] { 0, -1, 1 }) {
				BlockPos surface = column.offset(0, offset, 0);
				if (!solidTerrain(level, surface) || !solidTerrain(level, surface.below()))
					continue;
				neighbors++;
				break;
			}
		}
		return neighbors >= 2;
	}

	private static boolean solidTerrain(WorldGenLevel level, BlockPos pos) {
		BlockState state = level.getBlockState(pos);
		// Fluid, branches and leaves never count as terrain, even when their top face is sturdy.
		return state.getFluidState().isEmpty()
			&& !TreeHelper.isBranch(state)
			&& !TreeHelper.isLeaves(state)
			&& state.isFaceSturdy(level, pos, Direction.UP);
	}

	private void decorate(FeaturePlaceContext<Config> context, Species species, BlockPos root) {
		WorldGenLevel level = context.level();
		Set<BlockPos> logs = new HashSet<>();
		Set<BlockPos> leaves = new HashSet<>();
		FindEndsNode ends = new FindEndsNode();
		TreeHelper.startAnalysisFromRoot(level, root,
			new MapSignal(new NodeInspector[] { new CollectorNode(logs), ends }));
		// The collector may also record non-branch blocks such as the root; those are dropped so
		// decorators see only branch positions.
		logs.removeIf(logPos -> !TreeHelper.isBranch(level.getBlockState(logPos)));

		// The leaf cluster's offsets are applied at each branch end. Only leaves of this species'
		// family are kept, and the set merges overlaps between ends.
		SimpleVoxmap cluster = species.getLeavesProperties().getCellKit().getLeafCluster();
		for (BlockPos end : ends.getEnds()) {
			for (SimpleVoxmap.VoxmapCell cell : cluster.getAllNonZeroCells()) {
				BlockPos pos = end.offset(cell.getPos());
				if (level.getBlockState(pos).getBlock() instanceof DynamicLeavesBlock leaf
					&& leaf.getLeavesProperties().getFamily() == species.getFamily())
					leaves.add(pos);
			}
		}

		TreeDecorator.Context decorators = new TreeDecorator.Context(level,
			(pos, state) -> {
				BlockState existing = level.getBlockState(pos);
				if (!TreeHelper.isBranch(existing) && !TreeHelper.isRooty(existing)
					&& level.getBlockEntity(pos) == null)
					level.setBlock(pos, state, 2);
			}, context.random(), logs, leaves, Set.of());
		for (TreeDecorator decorator : context.config().decorators())
			decorator.place(decorators);
	}
}

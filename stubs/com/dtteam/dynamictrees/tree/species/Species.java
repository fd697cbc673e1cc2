// Stand-in for Dynamic Trees (com.dtteam.dynamictrees.tree.species): a tree species, its growth and its generation.
package com.dtteam.dynamictrees.tree.species;

import com.dtteam.dynamictrees.api.registry.RegistryEntry;
import com.dtteam.dynamictrees.api.registry.TypedRegistry;
import com.dtteam.dynamictrees.api.substance.SubstanceEffect;
import com.dtteam.dynamictrees.api.substance.SubstanceEffectProvider;
import com.dtteam.dynamictrees.api.voxmap.SimpleVoxmap;
import com.dtteam.dynamictrees.block.branch.BranchBlock;
import com.dtteam.dynamictrees.block.leaves.DynamicLeavesBlock;
import com.dtteam.dynamictrees.block.leaves.LeavesProperties;
import com.dtteam.dynamictrees.block.rooty.RootyBlock;
import com.dtteam.dynamictrees.config.DTConfigs;
import com.dtteam.dynamictrees.systems.genfeature.GenFeatureConfiguration;
import com.dtteam.dynamictrees.systems.genfeature.context.PostGenerationContext;
import com.dtteam.dynamictrees.systems.genfeature.context.PostGrowContext;
import com.dtteam.dynamictrees.systems.growthlogic.GrowthLogicKit;
import com.dtteam.dynamictrees.systems.growthlogic.GrowthLogicKitConfiguration;
import com.dtteam.dynamictrees.systems.substance.FertilizeSubstance;
import com.dtteam.dynamictrees.tree.TreeHelper;
import com.dtteam.dynamictrees.tree.family.Family;
import com.dtteam.dynamictrees.worldgen.JoCode;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class Species extends RegistryEntry {
    /** The soil groups a tree-pack species may name. */
    public static final Map<String, Set<Block>> SOILS = Map.of(
            "dirt_like", Set.of(Blocks.DIRT, Blocks.GRASS_BLOCK, Blocks.FARMLAND),
            "sand_like", Set.of(Blocks.SAND));
    public static final Species NULL_SPECIES = new Species(ResourceLocation.parse("dynamictrees:null")) {
        @Override
        public boolean isValid() {
            return false;
        }
    };
    public static final TypedRegistry<Species> REGISTRY = new TypedRegistry<>(NULL_SPECIES, TypedRegistry.newType(Species::new));

    static {
        REGISTRY.registerType(ResourceLocation.parse("dynamictrees:swamp"), TypedRegistry.newType(SwampSpecies::new));
    }

    private Family family;
    private LeavesProperties leavesProperties;
    private GrowthLogicKitConfiguration growthLogicKit = new GrowthLogicKitConfiguration(GrowthLogicKit.STANDARD);
    private final List<GenFeatureConfiguration> features = new ArrayList<>();
    private final Set<Block> soils = new HashSet<>(SOILS.get("dirt_like"));
    private int lowestBranchHeight = 3;
    private float signalEnergy = 16;
    private Block sapling;

    public Species(final ResourceLocation name) {
        super(name);
    }

    public Family getFamily() {
        return family;
    }

    public void setFamily(final Family family) {
        this.family = family;
    }

    public LeavesProperties getLeavesProperties() {
        return leavesProperties;
    }

    public void setLeavesProperties(final LeavesProperties leavesProperties) {
        this.leavesProperties = leavesProperties;
    }

    public GrowthLogicKitConfiguration getGrowthLogicKit() {
        return growthLogicKit;
    }

    public void setGrowthLogicKit(final GrowthLogicKit kit) {
        this.growthLogicKit = new GrowthLogicKitConfiguration(kit);
    }

    public List<GenFeatureConfiguration> getFeatures() {
        return features;
    }

    public void setSoils(final Set<Block> soils) {
        this.soils.clear();
        this.soils.addAll(soils);
    }

    public int getLowestBranchHeight() {
        return lowestBranchHeight;
    }

    public void setLowestBranchHeight(final int lowestBranchHeight) {
        this.lowestBranchHeight = lowestBranchHeight;
    }

    public float getSignalEnergy() {
        return signalEnergy;
    }

    public void setSignalEnergy(final float signalEnergy) {
        this.signalEnergy = signalEnergy;
    }

    public int getUpProbability() {
        // Fixed at 2 here; the library's species reads a configurable up probability.
        return 2;
    }

    public float getGrowthRate(final Level level, final BlockPos rootPos) {
        // Always 1 whatever the level and position; the library's species returns its configured
        // growth rate.
        return 1;
    }

    public Optional<Block> getSapling() {
        return Optional.ofNullable(sapling);
    }

    public void setSapling(final Block sapling) {
        this.sapling = sapling;
    }

    public JoCode getJoCode(final String code) {
        return new JoCode(code);
    }

    public BlockPos moveGroundPosWorldgen(final LevelAccessor level, final BlockPos pos, final BlockState state) {
        return pos;
    }

    public boolean isAcceptableSoilForWorldgen(final LevelAccessor level, final BlockPos pos, final BlockState state) {
        return soils.contains(state.getBlock());
    }

    /** Bone meal follows the server setting; an item that brings its own substance gives that. */
    public SubstanceEffect getSubstanceEffect(final ItemStack stack) {
        if (stack.is(Items.BONE_MEAL)) {
            return new FertilizeSubstance().setAmount(2).setGrow(true).setPulses(DTConfigs.SERVER.boneMealGrowthPulses::get);
        }
        return stack.getItem() instanceof final SubstanceEffectProvider provider ? provider.getSubstanceEffect(stack) : null;
    }

    /** Applies the held item's substance, using one item unless the player is creative. */
    public boolean onTreeActivated(final Family.TreeActivationContext context) {
        final SubstanceEffect effect = getSubstanceEffect(context.heldItem());
        if (effect == null || !effect.apply(context.level(), context.rootPos())) {
            return false;
        }
        if (!context.player().isCreative()) {
            context.heldItem().shrink(1);
        }
        return true;
    }

    /** A sapling on soil this species takes becomes rooty soil with a first branch and its leaves. */
    public boolean transitionToTree(final LevelAccessor level, final BlockPos pos) {
        if (!isAcceptableSoilForWorldgen(level, pos.below(), level.getBlockState(pos.below()))) {
            return false;
        }
        placeRootyDirtBlock(level, pos.below());
        placeBranch(level, pos);
        placeLeaves(level, pos, false);
        return true;
    }

    public void placeRootyDirtBlock(final LevelAccessor level, final BlockPos pos) {
        // Always the same rooty block whatever the soil was; the library places the rooty form of
        // the soil it finds there.
        level.setBlock(pos, RootyBlock.ROOTY_SOIL.defaultBlockState(), 3);
        TreeHelper.setSpeciesAt(level, pos, this);
    }

    public void placeBranch(final LevelAccessor level, final BlockPos pos) {
        level.setBlock(pos, family.getBranch().defaultBlockState().setValue(BranchBlock.RADIUS, family.getPrimaryThickness()), 3);
    }

    /** Leaves from the cell kit's cluster around a branch end, into air or over the same leaves. */
    public void placeLeaves(final LevelAccessor level, final BlockPos end, final boolean worldGen) {
        final DynamicLeavesBlock leaves = leavesProperties.getDynamicLeavesBlock();
        final SimpleVoxmap cluster = leavesProperties.getCellKit().getLeafCluster();
        for (final SimpleVoxmap.VoxmapCell cell : cluster.getAllNonZeroCells()) {
            final BlockPos pos = end.offset(cell.getPos());
            final BlockState old = level.getBlockState(pos);
            if (old.isAir() || old.is(leaves)) {
                final int hydro = Math.min(7, old.isAir() ? cell.getValue() : Math.max(cell.getValue(), leaves.getHydrationLevel(old)));
                level.setBlock(pos, leaves.getLeavesBlockStateForPlacement(level, pos,
                        leaves.defaultBlockState().setValue(DynamicLeavesBlock.DISTANCE, hydro), hydro, worldGen), 3);
            }
        }
    }

    public void postGrow(final LevelAccessor level, final BlockPos rootPos, final RandomSource random, final boolean natural) {
        features.forEach(feature -> feature.postGrow(new PostGrowContext(level, rootPos, this, random, natural)));
    }

    public void postGeneration(final LevelAccessor level, final BlockPos rootPos, final List<BlockPos> ends, final RandomSource random) {
        features.forEach(feature -> feature.postGenerate(new PostGenerationContext(level, rootPos, this, ends, random)));
    }
}

/*
 * Tests ExistingTreeFeature, which places dynamic trees during worldgen, on flat test levels built
 * by Host. It covers two things. One is ground support and the rejection of bad placements, which
 * must leave the plot untouched. The other is the swampOaksInWater server policy, decorators, and
 * beachparty coconuts on grown palms. Tests that change a server config put it back in a finally
 * block so later tests see the same setting.
 */
package com.solreren.dynamictrees.worldgen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dtteam.dynamictrees.config.DTConfigs;
import com.dtteam.dynamictrees.tree.TreeHelper;
import com.dtteam.dynamictrees.tree.species.Species;
import com.dtteam.dynamictrees.tree.species.SwampSpecies.WaterSurfaceGenerationState;
import com.solreren.dynamictrees.compat.BeachpartyIntegration;
import com.solreren.dynamictrees.leaves.VineryFruitingLeavesBlock;

import example.Host;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.feature.treedecorators.TreeDecorator;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class WorldgenTest {

    @BeforeAll
    static void load() throws ReflectiveOperationException {
        Host.load(Set.copyOf(Host.OPTIONAL_MODS));
    }

    /**
     * Names the species under the letsdodynamictrees namespace with no decorators given.
     */
    private static ExistingTreeFeature.Config config(final String species) {
        return new ExistingTreeFeature.Config(ResourceLocation.fromNamespaceAndPath("letsdodynamictrees", species));
    }

    @Test
    void everySpeciesPlacesARootedTreeThePalmWithCoconutsTheVineryTreesWithFruitingLeaves() {
        for (final String species : WorldgenShapes.SPECIES) {
            // Palm species are placed on sand and the others on grass. Each must leave a rooty
            // block under the origin, at least 8 branch blocks and at least 10 leaves.
            final ServerLevel level = Host.flatLevel(species.contains("palm") ? Blocks.SAND : Blocks.GRASS_BLOCK);
            assertTrue(Host.place(level, config(species)), species);
            assertTrue(TreeHelper.isRooty(level.getBlockState(BlockPos.ZERO.below())), species);
            assertTrue(Host.count(level, TreeHelper::isBranch) >= 8 && Host.count(level, TreeHelper::isLeaves) >= 10, species);
            // Coconut blocks appear only for beachparty_palm, and fruit-capable leaves only for
            // the species whose names start with "vinery".
            assertEquals(species.equals("beachparty_palm"), Host.count(level, state -> state.is(BeachpartyIntegration.PALM_COCONUT.get())) > 0, species);
            assertEquals(species.startsWith("vinery"), Host.count(level, state -> state.getBlock() instanceof VineryFruitingLeavesBlock
                    && state.getValue(VineryFruitingLeavesBlock.CAN_GROW_FRUIT)) > 0, species);
        }
    }

    @Test
    void groundSupportRejectsFloatingBlocksAndPillarsButTakesSlopesAndShallowWaterBeds() {
        final ServerLevel level = Host.flatLevel(Blocks.DIRT);
        final BlockPos floating = new BlockPos(5, 8, 5);
        level.setBlockAndUpdate(floating, Blocks.GRASS_BLOCK.defaultBlockState());
        // A lone grass block in the air has no support. Adding two dirt blocks under it forms a
        // pillar, which is still rejected.
        assertFalse(ExistingTreeFeature.hasGroundSupport(level, floating));
        level.setBlockAndUpdate(floating.below(), Blocks.DIRT.defaultBlockState());
        level.setBlockAndUpdate(floating.below(2), Blocks.DIRT.defaultBlockState());
        assertFalse(ExistingTreeFeature.hasGroundSupport(level, floating));
        final BlockPos slope = new BlockPos(-5, 8, -5);
        // Fills a 5×5 column from y −4 up to y ≤ signum(x) around the slope point. Cells with x <
        // 0 stop at −1, cells with x = 0 stop at 0, and cells with x > 0 reach 1, giving a step
        // that must count as support.
        BlockPos.betweenClosed(-2, -4, -2, 2, 1, 2).forEach(offset -> {
            if (offset.getY() <= Integer.signum(offset.getX())) {
                level.setBlockAndUpdate(slope.offset(offset), Blocks.DIRT.defaultBlockState());
            }
        });
        assertTrue(ExistingTreeFeature.hasGroundSupport(level, slope));
        // With water placed above the slope, the position in the water is still supported, so it
        // counts as a shallow bed.
        level.setBlockAndUpdate(slope.above(), Blocks.WATER.defaultBlockState());
        assertTrue(ExistingTreeFeature.hasGroundSupport(level, slope.above()));
    }

    @Test
    void rejectedPlacementsReturnFalseAndLeaveThePlotAsItWas() {
        final ServerLevel level = Host.flatLevel(Blocks.GRASS_BLOCK);
        final BlockPos floating = new BlockPos(0, 10, 0);
        level.setBlockAndUpdate(floating, Blocks.GRASS_BLOCK.defaultBlockState());
        // A direct place call one above the floating block, with no generator and a fixed seed, is
        // refused.
        assertFalse(WorldgenRegistry.TREE.get().place(config("bloomingnature_fir"), level, null, RandomSource.create(0), floating.above()));
        // A zero chance for minecraft:plains, an unknown species and the floating spot all return
        // false. After these rejections, Host.count finds the single grass block as the only
        // non-air block.
        assertFalse(Host.place(level, new ExistingTreeFeature.Config(config("bloomingnature_fir").species(), List.of(),
                Map.of(ResourceLocation.parse("plains"), 0F))));
        assertFalse(Host.place(level, config("unknown")));
        assertEquals(1, Host.count(level, state -> !state.isAir()));
        // WorldgenShapes.create throws for a species name it does not know.
        assertThrows(IllegalArgumentException.class, () -> WorldgenShapes.create("unknown_tree", 0));
    }

    @Test
    void swampSpeciesOnWaterFollowTheServerPolicy() {
        try {
            // Each policy runs on a level with a 25×25 water layer at y −1. DISABLED refuses
            // placement, ROOTED puts the root at y −1 and SUNK puts it at y −2. The finally block
            // sets ROOTED back.
            for (final WaterSurfaceGenerationState policy : WaterSurfaceGenerationState.values()) {
                DTConfigs.SERVER.swampOaksInWater.set(policy);
                final ServerLevel level = Host.flatLevel(Blocks.GRASS_BLOCK);
                BlockPos.betweenClosed(-12, -1, -12, 12, -1, 12).forEach(pos -> level.setBlock(pos, Blocks.WATER.defaultBlockState(), 2));
                assertEquals(policy != WaterSurfaceGenerationState.DISABLED, Host.place(level, config("bloomingnature_swamp_oak")), policy.name());
                assertEquals(policy == WaterSurfaceGenerationState.ROOTED, TreeHelper.isRooty(level.getBlockState(BlockPos.ZERO.below())));
                assertEquals(policy == WaterSurfaceGenerationState.SUNK, TreeHelper.isRooty(level.getBlockState(BlockPos.ZERO.below(2))));
            }
        } finally {
            DTConfigs.SERVER.swampOaksInWater.set(WaterSurfaceGenerationState.ROOTED);
        }
    }

    @Test
    void decoratorsGetTheLogsAndLeavesButCannotReplaceBranchesOrTheRoot() {
        final ServerLevel level = Host.flatLevel(Blocks.GRASS_BLOCK);
        final AtomicInteger logs = new AtomicInteger();
        // The decorator records how many logs it was given, then tries to turn every log, every
        // leaf and the root into stone.
        final TreeDecorator stone = new TreeDecorator() {
            @Override
            public void place(final Context context) {
                logs.set(context.logs().size());
                context.logs().forEach(pos -> context.setBlock(pos, Blocks.STONE.defaultBlockState()));
                context.leaves().forEach(pos -> context.setBlock(pos, Blocks.STONE.defaultBlockState()));
                context.setBlock(BlockPos.ZERO.below(), Blocks.STONE.defaultBlockState());
            }
        };
        assertTrue(Host.place(level, new ExistingTreeFeature.Config(config("bloomingnature_chestnut").species(), List.of(stone))));
        // Only the leaves end up replaced. The branch count still equals the log count the
        // decorator saw, and the root stays rooty.
        assertEquals(logs.get(), Host.count(level, TreeHelper::isBranch));
        assertEquals(0, Host.count(level, TreeHelper::isLeaves));
        assertTrue(TreeHelper.isRooty(level.getBlockState(BlockPos.ZERO.below())));
    }

    @Test
    void palmGrowthHangsCoconutsThatSurviveOnlyUnderPalmLeaves() {
        // Thirty growth pulses on a planted beachparty palm hang at least one coconut.
        final ServerLevel level = Host.plant(Species.REGISTRY.get(config("beachparty_palm").species()));
        for (int pulse = 0; pulse < 30; pulse++) {
            TreeHelper.growPulse(level, BlockPos.ZERO.below());
        }
        assertTrue(Host.count(level, state -> state.is(BeachpartyIntegration.PALM_COCONUT.get())) > 0);
        // A coconut at a far position has no palm leaves above it, so canSurvive is false.
        assertFalse(BeachpartyIntegration.PALM_COCONUT.get().defaultBlockState().canSurvive(level, new BlockPos(9, 30, 9)));
    }
}

/*
 * Grows the mod's tree species in test levels and checks the resulting shapes against the layout
 * classes that describe them. The baobab is checked against BaobabCrownLayout, the palms against
 * their bend heights, and the fan palm's leaves against FanPalmShape. Every test relies on load
 * having registered all optional mods, and each test gets fresh levels from grow.
 */
package com.solreren.dynamictrees;

import static com.solreren.dynamictrees.LoadingTest.id;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dtteam.dynamictrees.block.branch.PalmBranchBlock;
import com.dtteam.dynamictrees.block.leaves.DynamicLeavesBlock;
import com.dtteam.dynamictrees.tree.TreeHelper;
import com.dtteam.dynamictrees.tree.species.Species;
import com.solreren.dynamictrees.growth.BaobabCrownLayout;
import com.solreren.dynamictrees.growth.FanPalmShape;
import com.solreren.dynamictrees.worldgen.WorldgenShapes;

import example.Host;

import java.util.ArrayDeque;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.state.BlockState;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class TreePackTest {

    @BeforeAll
    static void load() throws ReflectiveOperationException {
        Host.load(Set.copyOf(Host.OPTIONAL_MODS));
    }

    /**
     * Plants the species at the origin and calls growPulse on the root block just below it, once
     * per pulse. For example, grow(name, 14) runs fourteen pulses on a new level.
     */
    static ServerLevel grow(final String species, final int pulses) {
        final ServerLevel level = Host.plant(Species.REGISTRY.get(id(species)));
        for (int pulse = 0; pulse < pulses; pulse++) {
            TreeHelper.growPulse(level, BlockPos.ZERO.below());
        }
        return level;
    }

    @Test
    void everySpeciesLoadsWithItsBlocksAndSeed() {
        // WorldgenShapes.SPECIES is the list of species names; each must be valid and have a
        // sapling block, a seed item, a branch and a dynamic leaves block.
        for (final String name : WorldgenShapes.SPECIES) {
            final Species species = Species.REGISTRY.get(id(name));
            assertTrue(species.isValid(), name);
            assertTrue(BuiltInRegistries.BLOCK.containsKey(id(name + "_sapling")) && BuiltInRegistries.ITEM.containsKey(id(name + "_seed")), name);
            assertTrue(species.getFamily().getBranch() != null && species.getLeavesProperties().getDynamicLeavesBlock() != null, name);
        }
    }

    @Test
    void baobabRisesToItsLowestBranchHeightThenFollowsTheCrownLayout() {
        final ServerLevel level = grow("bloomingnature_baobab", 40);
        final int lowest = Species.REGISTRY.get(id("bloomingnature_baobab")).getLowestBranchHeight();
        // Builds every crown position reachable from the layout origin by a breadth-first walk
        // over BaobabCrownLayout.children. The walk is seeded with the hash code of the root
        // position, which is the same value the tree grows from. crown::add drops any position
        // already seen, so the walk ends.
        final Set<BaobabCrownLayout.Position> crown = new HashSet<>(List.of(new BaobabCrownLayout.Position(0, 0, 0)));
        final ArrayDeque<BaobabCrownLayout.Position> queue = new ArrayDeque<>(crown);
        while (!queue.isEmpty()) {
            BaobabCrownLayout.children(queue.remove(), BlockPos.ZERO.below().hashCode()).stream().filter(crown::add).forEach(queue::add);
        }
        final List<BlockPos> branches = Host.branches(level);
        // The tree has more than lowest + 4 branch blocks, so growth went past the bare trunk into
        // the crown.
        assertTrue(branches.size() > lowest + 4);
        for (final BlockPos branch : branches) {
            // Below the lowest branch height, a branch must sit on the trunk column (x = 0, z =
            // 0). At or above it, the branch shifted down by lowest must be a crown position; for
            // example, with lowest 5, a branch at (1, 7, 0) must match the layout position (1, 2,
            // 0).
            assertTrue(branch.getY() >= lowest ? crown.contains(new BaobabCrownLayout.Position(branch.getX(), branch.getY() - lowest, branch.getZ()))
                    : branch.getX() == 0 && branch.getZ() == 0, "off the layout: " + branch);
        }
    }

    @Test
    void palmsBendWhereTheirKitsSay() {
        final List<BlockPos> fan = Host.branches(grow("bloomingnature_fan_palm", 14));
        // The fan palm's trunk runs straight up the axis to y = 7, where the bend adds blocks.
        // Above that, every branch sits at Manhattan distance 2 from the axis, and the last branch
        // rises past y = 8.
        assertTrue(fan.stream().allMatch(pos -> pos.getY() <= 7 ? pos.getY() == 7 || pos.getX() == 0 && pos.getZ() == 0
                : Math.abs(pos.getX()) + Math.abs(pos.getZ()) == 2), fan.toString());
        // Three branch blocks sit at y = 7: the trunk top plus the two bend steps out to distance
        // 2.
        assertEquals(3, fan.stream().filter(pos -> pos.getY() == 7).count());
        assertTrue(fan.getLast().getY() > 8);
        final List<BlockPos> beach = Host.branches(grow("beachparty_palm", 14));
        // The beachparty palm bends at y = 6 with two blocks, the trunk top and one step. Above
        // that, it keeps to distance 1 from the axis.
        assertEquals(2, beach.stream().filter(pos -> pos.getY() == 6).count());
        assertTrue(beach.stream().allMatch(pos -> pos.getY() <= 6 ? pos.getY() == 6 || pos.getX() == 0 && pos.getZ() == 0
                : Math.abs(pos.getX()) + Math.abs(pos.getZ()) == 1), beach.toString());
    }

    @Test
    void fanPalmBranchesArePalmBranchesAndItsLeavesSettleToTheShape() {
        final ServerLevel level = grow("bloomingnature_fan_palm", 14);
        // The position one below the last branch in the list is taken as the tip, and it must be a
        // PalmBranchBlock.
        final BlockPos tip = Host.branches(level).getLast().below();
        assertInstanceOf(PalmBranchBlock.class, level.getBlockState(tip).getBlock());
        // Four leaf ticks let hydration spread before the shape is read.
        Host.tickLeaves(level, 4);
        // Scans a 7×3×7 box from the tip upward. Every position except the tip must hold the
        // hydration FanPalmShape.hydrationAt gives for that offset, with non-leaf blocks counted
        // as 0.
        for (final BlockPos offset : BlockPos.betweenClosed(-3, 0, -3, 3, 2, 3)) {
            final BlockState state = level.getBlockState(tip.offset(offset));
            if (!offset.equals(BlockPos.ZERO)) {
                assertEquals(FanPalmShape.hydrationAt(offset.getX(), offset.getY(), offset.getZ()), state.getBlock()
                        instanceof final DynamicLeavesBlock leaves ? leaves.getHydrationLevel(state) : 0, offset.toString());
            }
        }
    }
}

/*
 * Tests the fruiting leaves of the vinery apple and dark cherry species through their FRUIT_AGE,
 * HAS_FRUIT and CAN_GROW_FRUIT properties. It covers fruit growth under light, harvesting by use,
 * and bone meal. Each test plants a fresh tree and picks a fruiting leaf from it through Host, and
 * fruit turns the leaf's state into a short text so whole sequences can be compared at once.
 */
package com.solreren.dynamictrees;

import static com.solreren.dynamictrees.LoadingTest.id;
import static com.solreren.dynamictrees.leaves.VineryFruitingLeavesBlock.CAN_GROW_FRUIT;
import static com.solreren.dynamictrees.leaves.VineryFruitingLeavesBlock.FRUIT_AGE;
import static com.solreren.dynamictrees.leaves.VineryFruitingLeavesBlock.HAS_FRUIT;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dtteam.dynamictrees.tree.species.Species;

import example.Host;

import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.BoneMealItem;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class VineryLeavesTest {

    @BeforeAll
    static void load() throws ReflectiveOperationException {
        Host.load(Set.copyOf(Host.OPTIONAL_MODS));
    }

    private static ServerLevel tree(final String species) {
        return Host.plant(Species.REGISTRY.get(id(species)));
    }

    /**
     * Formats age and fruit as text, so age 2 with fruit gives "2 fruit" and age 1 without gives
     * "1".
     */
    private static String fruit(final BlockState state) {
        return state.getValue(FRUIT_AGE) + (state.getValue(HAS_FRUIT) ? " fruit" : "");
    }

    @Test
    void inLightTheFruitGrowsThroughItsCycleAndInTheDarkNothingAdvances() {
        final ServerLevel level = tree("vinery_apple");
        final BlockPos leaf = Host.fruitingLeaf(level, true);
        // At raw brightness 9, a hundred ticks record no change. At 10, the recorded states run
        // age 1, then 2 with fruit, then 3 with fruit, which puts the growth threshold between 9
        // and 10.
        level.setRawBrightness(9);
        assertTrue(Host.tick(level, leaf, 100, state -> false).isEmpty());
        level.setRawBrightness(10);
        assertEquals(List.of("1", "2 fruit", "3 fruit"), Host.tick(level, leaf, 200,
                state -> state.getValue(FRUIT_AGE) == 3).stream().map(VineryLeavesTest::fruit).toList());
    }

    @Test
    void onlyARipeLeafIsHarvestedDroppingItsOwnFruitAndGoingBackToAgeOne() {
        for (final String species : List.of("vinery_apple", "vinery_dark_cherry")) {
            final ServerLevel level = tree(species);
            final BlockPos leaf = Host.fruitingLeaf(level, true);
            // An unripe leaf does nothing when used.
            assertEquals(InteractionResult.PASS, Host.useLeaf(level, leaf));
            // Forces the leaf ripe (age 3 with fruit). Flag 2 sends the change to clients without
            // notifying neighbours.
            level.setBlock(leaf, level.getBlockState(leaf).setValue(HAS_FRUIT, true).setValue(FRUIT_AGE, 3), 2);
            assertEquals(InteractionResult.SUCCESS, Host.useLeaf(level, leaf));
            // Gathers every item entity within two blocks of the leaf, that is, the harvest drops.
            final List<ItemStack> drops = level.getEntitiesOfClass(ItemEntity.class, new AABB(leaf).inflate(2)).stream()
                    .map(ItemEntity::getItem).toList();
            final int count = drops.stream().mapToInt(ItemStack::getCount).sum();
            // The drops total one to three items, all apples for the apple species or
            // vinery:cherry for the dark cherry.
            assertTrue(count >= 1 && count <= 3 && drops.stream().allMatch(drop -> drop.is(species.equals("vinery_apple")
                    ? Items.APPLE : BuiltInRegistries.ITEM.get(ResourceLocation.parse("vinery:cherry")))), drops.toString());
            // After harvest, the leaf is back at age 1 without fruit.
            assertEquals("1", fruit(level.getBlockState(leaf)));
        }
    }

    @Test
    void boneMealLetsALeafFruitAndAdvancesItButRipeLeavesAreNoTarget() {
        final ServerLevel level = tree("vinery_dark_cherry");
        final BlockPos leaf = Host.fruitingLeaf(level, false);
        // Bone meal on this leaf succeeds, sets CAN_GROW_FRUIT and leaves it at age 1 without
        // fruit.
        assertTrue(BoneMealItem.growCrop(new ItemStack(Items.BONE_MEAL), level, leaf));
        assertTrue(level.getBlockState(leaf).getValue(CAN_GROW_FRUIT));
        assertEquals("1", fruit(level.getBlockState(leaf)));
        level.setBlock(leaf, level.getBlockState(leaf).setValue(HAS_FRUIT, true).setValue(FRUIT_AGE, 3), 2);
        // Once the leaf is ripe, growCrop returns false, so bone meal is not spent on it.
        assertFalse(BoneMealItem.growCrop(new ItemStack(Items.BONE_MEAL), level, leaf));
    }
}

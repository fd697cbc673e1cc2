/*
 * Tests the mod's high_nutrient_bonemeal item against vanilla bone meal on the
 * bloomingnature_chestnut species. Each test builds a fresh level through Host and applies the
 * item in one of three ways: a use on a sapling, an activation on a planted tree, or a dispenser.
 * It then compares the stack count left and the number of branch positions Host.branches returns.
 * Together the tests fix one item spent per survival application and none in creative. They also
 * show that the nutrient item's growth ignores the boneMealGrowthPulses server setting, while
 * plain bone meal follows it.
 */
package com.solreren.dynamictrees;

import static com.solreren.dynamictrees.LoadingTest.id;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dtteam.dynamictrees.config.DTConfigs;
import com.dtteam.dynamictrees.tree.TreeHelper;
import com.dtteam.dynamictrees.tree.species.Species;

import example.Host;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class BoneMealTest {

    /**
     * Both fields are filled once in load and shared by every test, so they are only valid after
     * the BeforeAll step has run.
     */
    private static Item nutrient;
    private static Species species;

    @BeforeAll
    static void load() throws ReflectiveOperationException {
        // Every optional mod is loaded so that the chestnut species and the item both exist in
        // their registries.
        Host.load(Set.copyOf(Host.OPTIONAL_MODS));
        nutrient = BuiltInRegistries.ITEM.get(id("high_nutrient_bonemeal"));
        species = Species.REGISTRY.get(id("bloomingnature_chestnut"));
    }

    @Test
    void onASaplingItMakesATreeAndGrowsItFivePulsesForOneItem() {
        final ServerLevel level = Host.sapling(species);
        final ItemStack stack = new ItemStack(nutrient, 8);
        // One use turns the sapling into a rooted tree with six branch blocks and spends one of
        // the eight items. The same sapling given one vanilla bone meal below reaches only one
        // branch.
        assertEquals(InteractionResult.SUCCESS, Host.use(level, GameType.SURVIVAL, stack, BlockPos.ZERO));
        assertEquals(7, stack.getCount());
        assertTrue(TreeHelper.isRooty(level.getBlockState(BlockPos.ZERO.below())));
        assertEquals(6, Host.branches(level).size());
        final ServerLevel plain = Host.sapling(species);
        Host.use(plain, GameType.SURVIVAL, new ItemStack(Items.BONE_MEAL), BlockPos.ZERO);
        assertEquals(1, Host.branches(plain).size());
    }

    @Test
    void onAGrownTreeItGivesFivePulsesWhateverTheSettingSaysAndCreativePlayersKeepIt() {
        // With the setting raised to 9, the nutrient item still yields 6 branches (the first plus
        // five pulses), while plain bone meal yields 10 (the first plus nine). The finally block
        // sets the value back to 1 so later tests start from it.
        DTConfigs.SERVER.boneMealGrowthPulses.set(9);
        try {
            for (final Item item : new Item[]{nutrient, Items.BONE_MEAL}) {
                final ServerLevel level = Host.plant(species);
                final ItemStack stack = new ItemStack(item, 8);
                assertTrue(Host.activate(level, species, GameType.SURVIVAL, stack));
                assertEquals(item == nutrient ? 6 : 10, Host.branches(level).size());
                assertEquals(7, stack.getCount());
                // A creative activation still reports success but leaves the count at 7.
                assertTrue(Host.activate(level, species, GameType.CREATIVE, stack));
                assertEquals(7, stack.getCount());
            }
        } finally {
            DTConfigs.SERVER.boneMealGrowthPulses.set(1);
        }
    }

    @Test
    void aDispenserGrowsTheSaplingInFrontAsAUseWould() {
        final ServerLevel level = Host.sapling(species);
        final ItemStack stack = new ItemStack(nutrient, 8);
        // Dispensing at the sapling gives the same numbers as a use: 7 items left and 6 branches.
        Host.dispense(level, stack);
        assertEquals(7, stack.getCount());
        assertEquals(6, Host.branches(level).size());
    }

    @Test
    void onBareStoneNothingHappensAndNothingIsUsed() {
        final ItemStack stack = new ItemStack(nutrient, 8);
        // Aimed at the stone floor below the origin, the use passes and all 8 items stay in the
        // stack.
        assertEquals(InteractionResult.PASS, Host.use(Host.flatLevel(Blocks.STONE), GameType.SURVIVAL, stack, BlockPos.ZERO.below()));
        assertEquals(8, stack.getCount());
    }
}

/*
 * Registers NeoForge game tests for the mod's High-Nutrient Bonemeal item, and runs them only when
 * the system property letsdodynamictrees.compatTests is true. Each test runs in the empty worldgen
 * structure. The tests check a fixed pulse count against Dynamic Trees' configurable bone-meal
 * pulses, which pulses() reads by reflection. They also check the crafting recipe in every slot
 * order, growing saplings and trees per species, the item's vanilla bone-meal uses, and dispenser
 * use. Most checks track exact stack counts to prove each successful use consumes one item and
 * each failed one consumes none.
 */
package com.solreren.dynamictrees.worldgen;

import com.dtteam.dynamictrees.api.substance.SubstanceEffect;
import com.dtteam.dynamictrees.block.sapling.DynamicSaplingBlock;
import com.dtteam.dynamictrees.config.DTConfigs;
import com.dtteam.dynamictrees.data.tags.DTItemTags;
import com.dtteam.dynamictrees.systems.growthlogic.GrowthLogicKitConfiguration;
import com.dtteam.dynamictrees.systems.substance.FertilizeSubstance;
import com.dtteam.dynamictrees.tree.TreeHelper;
import com.dtteam.dynamictrees.tree.family.Family;
import com.dtteam.dynamictrees.tree.species.Species;
import com.solreren.dynamictrees.item.HighNutrientBonemealItem;
import com.solreren.dynamictrees.item.ModItems;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.TreeSet;
import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.dispenser.BlockSource;
import net.minecraft.core.dispenser.DispenseItemBehavior;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.gametest.framework.GameTestGenerator;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.gametest.framework.StructureUtils;
import net.minecraft.gametest.framework.TestFunction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.DispenserBlock;
import net.minecraft.world.level.block.DoublePlantBlock;
import net.minecraft.world.level.block.entity.DispenserBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.gametest.GameTestHolder;

@GameTestHolder("letsdodynamictrees")
public final class BonemealGameTests {
    /**
     * Without the property the generator returns an empty list, so a normal game-test run
     * registers nothing from this class.
     */
    @GameTestGenerator
    public static Collection<TestFunction> tests() {
        if (!Boolean.getBoolean("letsdodynamictrees.compatTests")) {
            return List.of();
        }
        // Sets a static, global field of the game-test framework so structures load from the given
        // directory; if the property is unset, the field becomes null.
        StructureUtils.testStructuresDir = System.getProperty("letsdodynamictrees.testStructures");
        final List<TestFunction> tests = new ArrayList<>();
        tests.add(test("policy", BonemealGameTests::policy));
        tests.add(test("recipe", BonemealGameTests::recipe));
        tests.add(test("vanilla_targets", BonemealGameTests::vanillaTargets));
        tests.add(test("dispenser", BonemealGameTests::dispenser));
        // The three core Dynamic Trees species are always tested, and each lambda captures its own
        // loop variable.
        for (final String core : List.of("oak", "birch", "spruce")) {
            tests.add(test("core_" + core, helper -> growth(helper, "dynamictrees:" + core)));
        }
        // The TreeSet sorts and removes duplicate names, giving a stable test order.
        for (final String name : new TreeSet<>(WorldgenShapes.SPECIES)) {
            // The text before the first underscore is taken as the mod id, so "mod_tree" is tested
            // only if mod "mod" is loaded. A name without an underscore makes substring throw.
            if (ModList.get().isLoaded(name.substring(0, name.indexOf('_')))) {
                tests.add(test(name, helper -> growth(helper, name)));
            }
        }
        return tests;
    }

    /**
     * Every test uses batch "bonemeal", the name prefix "letsdodynamictrees.bonemeal_" and the
     * empty structure. The numbers give a 100-tick timeout and 0 setup ticks, and true marks the
     * test as required.
     */
    private static TestFunction test(final String name, final Consumer<GameTestHelper> body) {
        return new TestFunction("bonemeal", "letsdodynamictrees.bonemeal_" + name,
                "letsdodynamictrees:worldgen_empty", 100, 0, true, body);
    }

    /**
     * Looks up the species' effect for a fresh stack of the item. It fails with an AssertionError
     * unless that effect is a FertilizeSubstance, which also covers a null effect.
     */
    private static int pulses(final Species species, final Item item) {
        final SubstanceEffect effect = species.getSubstanceEffect(new ItemStack(item));
        if (!(effect instanceof final FertilizeSubstance substance)) {
            throw new AssertionError("Expected native fertilizer effect");
        }
        try {
            // The private pulses field holds a Supplier, and calling it here reads the current
            // value, so a config change made just before is seen.
            final Field field = FertilizeSubstance.class.getDeclaredField("pulses");
            field.setAccessible(true);
            return ((Supplier<Integer>) field.get(substance)).get();
        } catch (final ReflectiveOperationException error) {
            throw new IllegalStateException(error);
        }
    }

    private static void policy(final GameTestHelper helper) {
        // The starting config value is kept so the finally block can restore it. A failed
        // assertion would otherwise leave later tests with a changed server config.
        final int base = DTConfigs.SERVER.boneMealGrowthPulses.get();
        final Species oak = Species.REGISTRY.get(ResourceLocation.parse("dynamictrees:oak"));
        helper.assertTrue(pulses(oak, Items.BONE_MEAL) == base,
                "Core DT species must keep their original bonemeal behavior");
        final HighNutrientBonemealItem nutrient = ModItems.HIGH_NUTRIENT_BONEMEAL.get();
        helper.assertTrue(pulses(oak, nutrient) == HighNutrientBonemealItem.GROWTH_PULSES,
                "Nutrient item must provide exactly five pulses");
        helper.assertTrue(!new ItemStack(nutrient).is(DTItemTags.FERTILIZER),
                "Do not tag the nutrient item as ordinary fertilizer: DT would override its five pulses");
        try {
            // Changing the config must change ordinary bone meal's pulses but must leave the
            // nutrient item's fixed GROWTH_PULSES alone.
            DTConfigs.SERVER.boneMealGrowthPulses.set(9);
            helper.assertTrue(pulses(oak, Items.BONE_MEAL) == 9,
                    "Ordinary bone meal must respect DT config");
            helper.assertTrue(pulses(oak, nutrient) == HighNutrientBonemealItem.GROWTH_PULSES,
                    "Nutrient pulses must be independent of DT config");
        } finally {
            DTConfigs.SERVER.boneMealGrowthPulses.set(base);
        }
        helper.succeed();
    }

    private static void recipe(final GameTestHelper helper) {
        final ServerLevel level = helper.getLevel();
        final ResourceLocation id = ResourceLocation.parse("letsdodynamictrees:high_nutrient_bonemeal");
        // Throws if the recipe id is not loaded. The unchecked cast assumes a crafting recipe.
        final Recipe<CraftingInput> recipe = (Recipe<CraftingInput>) level.getRecipeManager().byKey(id).orElseThrow().value();
        // A mutable list, because entries of the mod's seed tag are appended. A seed that is both
        // listed and tagged is simply tested twice.
        final List<Item> seeds = new ArrayList<>(List.of(Items.WHEAT_SEEDS, Items.PUMPKIN_SEEDS,
                Items.MELON_SEEDS, Items.BEETROOT_SEEDS, Items.TORCHFLOWER_SEEDS, Items.PITCHER_POD));
        final TagKey<Item> seedTag = TagKey.create(Registries.ITEM, ResourceLocation.parse(
                "letsdodynamictrees:high_nutrient_bonemeal_seeds"));
        BuiltInRegistries.ITEM.getTagOrEmpty(seedTag).forEach(entry -> seeds.add(entry.value()));
        for (final Item seed : seeds) {
            final List<ItemStack> inputs = List.of(new ItemStack(Items.BONE), new ItemStack(seed),
                    new ItemStack(Items.ROTTEN_FLESH));
            // first and second take every distinct pair in 0..2, and 3 - first - second is the one
            // index left, since 0+1+2 = 3. For example, first=0 and second=2 give third=1, so all
            // six orders of bone, seed and flesh are tried.
            for (int first = 0; first < 3; first++) {
                for (int second = 0; second < 3; second++) {
                    if (first != second) {
                        // The three items fill a 2x2 grid with the last slot empty. Matching in
                        // every order and layout checks that the recipe is shapeless.
                        final CraftingInput input = CraftingInput.of(2, 2, List.of(inputs.get(first),
                                inputs.get(second), inputs.get(3 - first - second), ItemStack.EMPTY));
                        helper.assertTrue(recipe.matches(input, level), "Seed/shapeless recipe mismatch: " + seed);
                        final ItemStack output = recipe.assemble(input, level.registryAccess());
                        helper.assertTrue(output.is(ModItems.HIGH_NUTRIENT_BONEMEAL.get()) && output.getCount() == 6,
                                "Recipe must produce six High-Nutrient Bonemeal");
                        helper.assertTrue(recipe.getRemainingItems(input).stream().allMatch(ItemStack::isEmpty),
                                "Unexpected remainder");
                    }
                }
            }
        }
        // Each invalid set swaps out one required part, in order: bone meal instead of bone, dirt
        // instead of a seed, and nothing instead of rotten flesh.
        for (final List<ItemStack> invalid : List.of(
                List.of(new ItemStack(Items.BONE_MEAL), new ItemStack(Items.WHEAT_SEEDS), new ItemStack(Items.ROTTEN_FLESH)),
                List.of(new ItemStack(Items.BONE), new ItemStack(Items.DIRT), new ItemStack(Items.ROTTEN_FLESH)),
                List.of(new ItemStack(Items.BONE), new ItemStack(Items.WHEAT_SEEDS), ItemStack.EMPTY))) {
            helper.assertTrue(!recipe.matches(CraftingInput.of(3, 1, invalid), level),
                    "Invalid ingredients matched the recipe");
        }
        // The recipe's unlock advancement must exist under the recipes/ path.
        helper.assertTrue(level.getServer().getAdvancements().get(
                ResourceLocation.parse("letsdodynamictrees:recipes/high_nutrient_bonemeal")) != null,
                "Recipe unlock missing");
        helper.succeed();
    }

    /**
     * A name with a namespace, such as "dynamictrees:oak", is used as given. A bare name gets the
     * "letsdodynamictrees:" namespace.
     */
    private static void growth(final GameTestHelper helper, final String name) {
        final Species species = Species.REGISTRY.get(ResourceLocation.parse(
                name.contains(":") ? name : "letsdodynamictrees:" + name));
        final int base = DTConfigs.SERVER.boneMealGrowthPulses.get();
        helper.assertTrue(pulses(species, Items.BONE_MEAL) == base, "Ordinary bonemeal boost was not reverted: " + name);
        helper.assertTrue(pulses(species, ModItems.HIGH_NUTRIENT_BONEMEAL.get()) == HighNutrientBonemealItem.GROWTH_PULSES,
                "Nutrient fertilizer did not provide five pulses for " + name);
        final ServerLevel level = helper.getLevel();
        // The ground is two layers below the sapling, covering 25x25 blocks around the origin. It
        // is sand for species whose name contains "palm" and dirt otherwise. Flag 2 sends the
        // changes to clients without neighbour updates.
        final BlockPos origin = helper.absolutePos(new BlockPos(16, 2, 16));
        for (final BlockPos pos : BlockPos.betweenClosed(origin.offset(-12, -2, -12), origin.offset(12, -1, 12))) {
            level.setBlock(pos, (name.contains("palm") ? Blocks.SAND : Blocks.DIRT).defaultBlockState(), 2);
        }
        final DynamicSaplingBlock sapling = (DynamicSaplingBlock) species.getSapling().orElseThrow();
        level.setBlockAndUpdate(origin, sapling.defaultBlockState());
        final Player saplingPlayer = helper.makeMockPlayer(GameType.SURVIVAL);
        final ItemStack saplingStack = new ItemStack(ModItems.HIGH_NUTRIENT_BONEMEAL.get(), 64);
        saplingPlayer.setItemInHand(InteractionHand.MAIN_HAND, saplingStack);
        // The item is used up to 32 times, stopping as soon as the sapling block is gone. Each use
        // must succeed and take exactly one item; if 32 uses do not grow it, the branch check
        // below fails.
        for (int attempt = 0; attempt < 32 && level.getBlockState(origin).getBlock() == sapling; attempt++) {
            final int before = saplingStack.getCount();
            final InteractionResult result = use(saplingPlayer, origin, Direction.UP);
            helper.assertTrue(result.consumesAction() && saplingStack.getCount() == before - 1,
                    "Sapling use must consume exactly one item: " + name);
        }
        helper.assertTrue(TreeHelper.isBranch(level.getBlockState(origin)), "Direct sapling use failed: " + name);
        // The species' natural growth rate and logic kit are recorded before boosting, so the
        // checks after boosting can show the item changed neither.
        final float naturalRate = species.getGrowthRate(level, origin.below());
        final GrowthLogicKitConfiguration logic = species.getGrowthLogicKit();
        final Player player = helper.makeMockPlayer(GameType.SURVIVAL);
        final ItemStack stack = new ItemStack(ModItems.HIGH_NUTRIENT_BONEMEAL.get(), 32);
        player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        // Sixteen applications go through onTreeActivated with the root at origin.below(), leaving
        // the 32-item stack at 16 if each consumes one.
        for (int application = 0; application < 16; application++) {
            final int before = stack.getCount();
            final boolean applied = species.onTreeActivated(new Family.TreeActivationContext(level,
                    origin.below(), origin, level.getBlockState(origin), player, InteractionHand.MAIN_HAND,
                    stack, new BlockHitResult(Vec3.atCenterOf(origin), Direction.UP, origin, false)));
            helper.assertTrue(applied && stack.getCount() == before - 1,
                    "One successful use must consume one nutrient item");
        }
        // The creative player gets the same stack object, so an unchanged count proves creative
        // use is free.
        final Player creative = helper.makeMockPlayer(GameType.CREATIVE);
        creative.setItemInHand(InteractionHand.MAIN_HAND, stack);
        final int beforeCreative = stack.getCount();
        helper.assertTrue(species.onTreeActivated(new Family.TreeActivationContext(level,
                origin.below(), origin, level.getBlockState(origin), creative, InteractionHand.MAIN_HAND,
                stack, new BlockHitResult(Vec3.atCenterOf(origin), Direction.UP, origin, false))),
                "Creative use failed");
        helper.assertTrue(stack.getCount() == beforeCreative, "Creative use consumed fertilizer");
        helper.assertTrue(species.getGrowthRate(level, origin.below()) == naturalRate, "Natural growth rate changed");
        helper.assertTrue(species.getGrowthLogicKit() == logic, "Species growth logic changed");
        helper.assertTrue(TreeHelper.isRooty(level.getBlockState(origin.below())), "Root lost during boosted growth");
        int branches = 0;
        // Branch blocks are counted in a 25x29x25 box from the origin up. More than one means the
        // tree grew past the single trunk block the sapling became.
        for (final BlockPos pos : BlockPos.betweenClosed(origin.offset(-12, 0, -12), origin.offset(12, 28, 12))) {
            if (TreeHelper.isBranch(level.getBlockState(pos))) {
                branches++;
            }
        }
        helper.assertTrue(branches > 1, "Bone meal did not grow the tree: " + name);
        helper.succeed();
    }

    /**
     * Calls the item's useOn directly on the top-centre of the block, skipping normal player
     * interaction, and returns its result.
     */
    private static InteractionResult use(final Player player, final BlockPos pos, final Direction face) {
        return player.getMainHandItem().getItem().useOn(new UseOnContext(player, InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.atCenterOf(pos), face, pos, false)));
    }

    /**
     * Every step shares one 32-item stack, so the expected counts go 31, 30, 29 and 28 as uses
     * succeed. A count that stays the same shows a failed use consumed nothing.
     */
    private static void vanillaTargets(final GameTestHelper helper) {
        final ServerLevel level = helper.getLevel();
        final BlockPos origin = helper.absolutePos(new BlockPos(16, 2, 16));
        final Player player = helper.makeMockPlayer(GameType.SURVIVAL);
        final ItemStack stack = new ItemStack(ModItems.HIGH_NUTRIENT_BONEMEAL.get(), 32);
        player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        level.setBlockAndUpdate(origin.below(), Blocks.FARMLAND.defaultBlockState());
        level.setBlockAndUpdate(origin, Blocks.WHEAT.defaultBlockState());
        helper.assertTrue(use(player, origin, Direction.UP).consumesAction() && stack.getCount() == 31,
                "Crop use failed or consumed incorrectly");
        helper.assertTrue(level.getBlockState(origin).getValue(CropBlock.AGE) > 0, "Wheat did not grow");
        // Age 7 is fully grown wheat, so the use must fail and the count stay at 31.
        level.setBlockAndUpdate(origin, Blocks.WHEAT.defaultBlockState().setValue(CropBlock.AGE, 7));
        helper.assertTrue(!use(player, origin, Direction.UP).consumesAction() && stack.getCount() == 31,
                "Mature crop consumed fertilizer");

        level.setBlockAndUpdate(origin, Blocks.AIR.defaultBlockState());
        level.setBlockAndUpdate(origin.below(), Blocks.DIRT.defaultBlockState());
        // placeAt with flags 3 places both halves of the rose bush.
        DoublePlantBlock.placeAt(level, Blocks.ROSE_BUSH.defaultBlockState(), origin, 3);
        helper.assertTrue(use(player, origin, Direction.UP).consumesAction() && stack.getCount() == 30,
                "Flower use failed");
        // Success means a rose bush item entity appears within two blocks of the flower.
        helper.assertTrue(!level.getEntitiesOfClass(ItemEntity.class, new AABB(origin).inflate(2),
                item -> item.getItem().is(Items.ROSE_BUSH)).isEmpty(), "Flower did not duplicate");

        level.setBlockAndUpdate(origin, Blocks.AIR.defaultBlockState());
        // Both halves of the bush are cleared, so the layer above the grass starts empty.
        level.setBlockAndUpdate(origin.above(), Blocks.AIR.defaultBlockState());
        // A 17x17 grass floor is laid one block down, and the use targets the grass block under
        // the origin.
        for (final BlockPos pos : BlockPos.betweenClosed(origin.offset(-8, -1, -8), origin.offset(8, -1, 8))) {
            level.setBlock(pos, Blocks.GRASS_BLOCK.defaultBlockState(), 2);
        }
        helper.assertTrue(use(player, origin.below(), Direction.UP).consumesAction() && stack.getCount() == 29,
                "Grass block use failed");
        boolean vegetation = false;
        for (final BlockPos pos : BlockPos.betweenClosed(origin.offset(-8, 0, -8), origin.offset(8, 0, 8))) {
            // Any non-air block in the layer above the grass counts as new vegetation.
            vegetation |= !level.isEmptyBlock(pos);
        }
        helper.assertTrue(vegetation, "No grass or flowers were generated");

        // Water sits five blocks up on stone. Using the item on the stone's top face must turn the
        // water into seagrass.
        final BlockPos water = origin.offset(0, 5, 0);
        level.setBlockAndUpdate(water.below(), Blocks.STONE.defaultBlockState());
        level.setBlockAndUpdate(water, Blocks.WATER.defaultBlockState());
        helper.assertTrue(use(player, water.below(), Direction.UP).consumesAction() && stack.getCount() == 28,
                "Underwater bonemeal fallback failed");
        helper.assertTrue(level.getBlockState(water).is(Blocks.SEAGRASS), "Underwater vegetation missing");

        // Stone with air above has nothing to grow, so the use must fail and the count stay at 28.
        final BlockPos invalid = origin.offset(0, 10, 0);
        level.setBlockAndUpdate(invalid, Blocks.STONE.defaultBlockState());
        helper.assertTrue(!use(player, invalid, Direction.UP).consumesAction() && stack.getCount() == 28,
                "Invalid block consumed fertilizer");
        helper.succeed();
    }

    private static void dispenser(final GameTestHelper helper) {
        final ServerLevel level = helper.getLevel();
        final BlockPos origin = helper.absolutePos(new BlockPos(16, 2, 16));
        final BlockState state = Blocks.DISPENSER.defaultBlockState().setValue(
                DispenserBlock.FACING, Direction.EAST);
        level.setBlockAndUpdate(origin, state);
        final BlockPos target = origin.east();
        level.setBlockAndUpdate(target.below(), Blocks.FARMLAND.defaultBlockState());
        level.setBlockAndUpdate(target, Blocks.WHEAT.defaultBlockState());
        // The block source is built by hand from the placed dispenser's block entity.
        // behavior.dispense then works directly on the test's stack, so its count can be checked.
        final BlockSource source = new BlockSource(level, origin, state,
                (DispenserBlockEntity) level.getBlockEntity(origin));
        // Looks up the dispense behaviour registered for the nutrient item, not a default one.
        final DispenseItemBehavior behavior = DispenserBlock.DISPENSER_REGISTRY.get(
                ModItems.HIGH_NUTRIENT_BONEMEAL.get());
        final ItemStack stack = new ItemStack(ModItems.HIGH_NUTRIENT_BONEMEAL.get(), 32);
        behavior.dispense(source, stack);
        helper.assertTrue(stack.getCount() == 31 && level.getBlockState(target)
                .getValue(CropBlock.AGE) > 0, "Dispenser crop use failed");

        // Next, an oak sapling on dirt replaces the wheat. It is dispensed at up to 24 times while
        // it is still a sapling, and each dispense must use exactly one item.
        final Species species = Species.REGISTRY.get(ResourceLocation.parse("dynamictrees:oak"));
        level.setBlockAndUpdate(target.below(), Blocks.DIRT.defaultBlockState());
        final DynamicSaplingBlock sapling = (DynamicSaplingBlock) species.getSapling().orElseThrow();
        level.setBlockAndUpdate(target, sapling.defaultBlockState());
        for (int attempt = 0; attempt < 24 && level.getBlockState(target).is(sapling); attempt++) {
            final int before = stack.getCount();
            behavior.dispense(source, stack);
            helper.assertTrue(stack.getCount() == before - 1, "Dispenser sapling double consumption");
        }
        helper.assertTrue(TreeHelper.isBranch(level.getBlockState(target)), "Dispenser sapling growth failed");
        helper.succeed();
    }
}

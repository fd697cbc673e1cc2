/*
 * Registers NeoForge game tests that check that the integrations with five optional mods turn on
 * exactly when those mods are loaded. integrations() builds the test list only when a system
 * property asks for it, and points structure lookups at a directory named by another property. It
 * always adds the registry, display-name and data checks, adds the coconut check only when
 * beachparty is loaded, and can add one generation test per installed species that delegates to
 * WorldgenGameTests.generate. Each check compares registries, the language file, recipes, loot
 * tables, tags or biome features against ModList and the expected-mod properties.
 */
package com.solreren.dynamictrees.worldgen;

import com.dtteam.dynamictrees.tree.species.Species;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Consumer;
import java.util.stream.Collectors;
import java.util.stream.StreamSupport;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.gametest.framework.GameTestGenerator;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.gametest.framework.StructureUtils;
import net.minecraft.gametest.framework.TestFunction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.gametest.GameTestHolder;

/**
 * Holds only static test bodies, and each of them must finish with helper.succeed(), because any
 * failed assertion or exception ends the test first.
 */
@GameTestHolder("letsdodynamictrees")
public final class OptionalIntegrationGameTests
{
    /**
     * These are the optional mods whose loaded state registries() compares with the
     * letsdodynamictrees.expectedCompat property.
     */
    private static final List<String> MODS = List.of("meadow", "alpinewhispers", "beachparty", "vinery", "bloomingnature");

    /**
     * The framework calls this to build the test list. If the generator returns nothing, the whole
     * optional batch is skipped.
     */
    @GameTestGenerator
    public static Collection<TestFunction> integrations()
    {
        // Boolean.getBoolean reads a system property and is true only for the text "true",
        // ignoring case, so an unset property disables every test here.
        if(!Boolean.getBoolean("letsdodynamictrees.compatTests")) return List.of();
        // This writes a global static field, and it becomes null when the property is unset.
        StructureUtils.testStructuresDir = System.getProperty("letsdodynamictrees.testStructures");

        final List<TestFunction> tests = new ArrayList<>();
        tests.add(test("registries", OptionalIntegrationGameTests::registries));
        tests.add(test("display_names", OptionalIntegrationGameTests::displayNames));
        tests.add(test("data", OptionalIntegrationGameTests::data));

        // The coconut test reaches beachparty classes by reflection, so it can only run when that
        // mod is present.
        if(ModList.get().isLoaded("beachparty")) tests.add(test("coconut_splitting", OptionalIntegrationGameTests::coconutSplitting));

        // Species tests are added only when the worldgen flag is off. The TreeSet sorts the names
        // so tests come in a stable order, and species whose owning mod is not loaded are skipped.
        if(!Boolean.getBoolean("letsdodynamictrees.worldgenTests"))
            for(String species : new TreeSet<>(WorldgenShapes.SPECIES))
                if(ModList.get().isLoaded(owner(species))) tests.add(test(species, helper -> WorldgenGameTests.generate(helper, species)));

        return tests;
    }

    // Species names are prefixed with the id of the mod they integrate with
    private static String owner(String species)
    {
        // This gives "meadow" for "meadow_yellow_pine". A name with no underscore makes indexOf
        // return -1, and substring then throws.
        return species.substring(0, species.indexOf('_'));
    }

    private static ResourceLocation id(String path)
    {
        // Every id built here lives in the letsdodynamictrees namespace.
        return ResourceLocation.fromNamespaceAndPath("letsdodynamictrees", path);
    }

    private static TestFunction test(String name, Consumer<GameTestHelper> body)
    {
        // Every test shares one batch, the empty worldgen structure, a 100-tick limit and no setup
        // delay, and is marked required.
        return new TestFunction("optional_integrations", "letsdodynamictrees.optional_" + name, "letsdodynamictrees:worldgen_empty", 100, 0L, true, body);
    }

    private static void registries(GameTestHelper helper)
    {
        // JEI and its config library must either both match the expectedJei property or the test
        // fails, so a runtime classpath that has them by accident is caught.
        helper.assertTrue(ModList.get().isLoaded("jei") == Boolean.getBoolean("letsdodynamictrees.expectedJei"), "Incorrect optional JEI runtime classpath");
        helper.assertTrue(ModList.get().isLoaded("mezz_config") == Boolean.getBoolean("letsdodynamictrees.expectedJei"), "Incorrect optional MezzConfig runtime classpath");
        // The property is a comma-separated list. Blank pieces are dropped, so the empty default
        // means every optional mod must be absent.
        final Set<String> expected = Arrays.stream(System.getProperty("letsdodynamictrees.expectedCompat", "").split(","))
                .filter(mod -> !mod.isBlank())
                .collect(Collectors.toSet());

        // This ties the expected set to what is actually loaded, so the species checks below can
        // rely on the expected set alone.
        for(String mod : MODS)
            helper.assertTrue(ModList.get().isLoaded(mod) == expected.contains(mod), "Incorrect runtime classpath for " + mod);

        for(String species : WorldgenShapes.SPECIES)
        {
            // A species is enabled when its owner, the text before the first underscore, is in the
            // expected set.
            final boolean enabled = expected.contains(owner(species));
            // The species, its seed item and its sapling block must each exist exactly when the
            // owning mod is expected.
            helper.assertTrue(Species.REGISTRY.get(id(species)).isValid() == enabled, "Species registration mismatch: " + species);
            helper.assertTrue(BuiltInRegistries.ITEM.containsKey(id(species + "_seed")) == enabled, "Seed registration mismatch: " + species);
            helper.assertTrue(BuiltInRegistries.BLOCK.containsKey(id(species + "_sapling")) == enabled, "Sapling registration mismatch: " + species);

            // Only the first underscore splits, so the family may itself contain underscores. For
            // example, the species "meadow_yellow_pine" gives the family "yellow_pine".
            final String family = species.substring(species.indexOf('_') + 1);
            // Yellow pine uses the pine branch block
            final String branchFamily = family.equals("yellow_pine") ? "pine" : family;
            helper.assertTrue(BuiltInRegistries.BLOCK.containsKey(id(branchFamily + "_branch")) == enabled, "Branch registration mismatch: " + family);
            // Leaves, unlike branches, always use the family's own name.
            helper.assertTrue(BuiltInRegistries.BLOCK.containsKey(id(family + "_leaves")) == enabled, "Leaves registration mismatch: " + family);
        }

        // The palm coconut block must be registered exactly when beachparty is expected.
        helper.assertTrue(BuiltInRegistries.BLOCK.containsKey(id("palm_coconut")) == expected.contains("beachparty"), "Coconut block presence");
        if(expected.contains("beachparty"))
        {
            try
            {
                final Class<?> target = Class.forName("net.satisfy.beachparty.core.entity.ThrowableCoconutEntity");
                // The check passes if any declared method has a name containing skipPalmSprout,
                // which is taken as the sign that the mixin was woven into the beachparty class.
                helper.assertTrue(Arrays.stream(target.getDeclaredMethods()).anyMatch(method -> method.getName().contains("skipPalmSprout")), "Coconut sprout-removal mixin was not applied");
            }
            catch(ClassNotFoundException exception)
            {
                // A missing beachparty class is rethrown unchecked, so the test fails instead of
                // passing quietly.
                throw new IllegalStateException(exception);
            }
        }
        helper.succeed();
    }

    private static void displayNames(GameTestHelper helper)
    {
        // The language file is read from the classpath. A missing file gives a null stream, which
        // is turned into a failure.
        try(InputStream stream = OptionalIntegrationGameTests.class.getResourceAsStream("/assets/letsdodynamictrees/lang/en_us.json"))
        {
            if(stream == null) throw new IllegalStateException("Missing English language resource");
            final JsonObject names = JsonParser.parseReader(new InputStreamReader(stream, StandardCharsets.UTF_8)).getAsJsonObject();
            // Every block in this mod's namespace needs a translation that is not blank, while
            // items below only need the key to be present.
            for(Block block : BuiltInRegistries.BLOCK)
            {
                final ResourceLocation key = BuiltInRegistries.BLOCK.getKey(block);
                if(!key.getNamespace().equals("letsdodynamictrees")) continue;
                helper.assertTrue(names.has(block.getDescriptionId()), "Missing block display name: " + key);
                helper.assertTrue(!names.get(block.getDescriptionId()).getAsString().isBlank(), "Blank block display name: " + key);
            }
            for(Item item : BuiltInRegistries.ITEM)
            {
                final ResourceLocation key = BuiltInRegistries.ITEM.getKey(item);
                if(!key.getNamespace().equals("letsdodynamictrees")) continue;
                helper.assertTrue(names.has(item.getDescriptionId()), "Missing item display name: " + key);
            }
        }
        catch(IOException exception)
        {
            throw new IllegalStateException("Could not read English display names", exception);
        }
        helper.succeed();
    }

    private static void coconutSplitting(GameTestHelper helper)
    {
        final ServerLevel level = helper.getLevel();
        // The test throws from the centre of the relative block at 16, 2, 16. Inflating by 3 gives
        // a 7-block cube to search for drops.
        final Vec3 position = Vec3.atCenterOf(helper.absolutePos(new BlockPos(16, 2, 16)));
        final AABB bounds = new AABB(position, position).inflate(3.0D);
        // This is the open coconut half, the only drop the test accepts.
        final Item half = BuiltInRegistries.ITEM.get(ResourceLocation.parse("beachparty:coconut_open"));

        try
        {
            final Class<?> target = Class.forName("net.satisfy.beachparty.core.entity.ThrowableCoconutEntity");
            // onHit is not public, so it is made accessible before the reflective call.
            final Method hit = target.getDeclaredMethod("onHit", HitResult.class);
            hit.setAccessible(true);
            final Constructor<?> constructor = target.getConstructor(EntityType.class, Level.class);
            final EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.get(ResourceLocation.parse("beachparty:coconut"));

            // Repeating the hit 64 times makes any outcome that happens only on some hits likely
            // to show up.
            for(int attempt = 0; attempt < 64; ++attempt)
            {
                final Entity coconut = (Entity)constructor.newInstance(type, level);
                coconut.setPos(position);
                // The fake hit strikes the top face of the block that contains the throw position.
                hit.invoke(coconut, new BlockHitResult(position, Direction.UP, BlockPos.containing(position), false));
                final List<ItemEntity> drops = level.getEntitiesOfClass(ItemEntity.class, bounds);
                // Every drop must be an open half, and the counts must add up to exactly 2. An
                // attempt with no drops passes allMatch but fails the sum check.
                helper.assertTrue(drops.stream().allMatch(drop -> drop.getItem().is(half)), "Splitting a coconut produced a sprout or another unexpected item");
                helper.assertTrue(drops.stream().mapToInt(drop -> drop.getItem().getCount()).sum() == 2, "Splitting a coconut must preserve both halves");
                helper.assertTrue(coconut.isRemoved(), "Split coconut projectile was not discarded");
                // Removing this attempt's drops keeps the next attempt from counting them again.
                drops.forEach(Entity::discard);
            }
        }
        catch(ReflectiveOperationException exception)
        {
            throw new IllegalStateException(exception);
        }
        helper.succeed();
    }

    private static void data(GameTestHelper helper)
    {
        final ServerLevel level = helper.getLevel();
        final boolean beachparty = ModList.get().isLoaded("beachparty");
        final Optional<RecipeHolder<?>> recipe = level.getRecipeManager().byKey(id("soaked_coconut"));
        // The Soaked Coconut recipe must exist exactly when beachparty is loaded. It is only
        // exercised below when it exists.
        helper.assertTrue(recipe.isPresent() == beachparty, "Soaked Coconut recipe must follow Beachparty presence");
        if(recipe.isPresent())
        {
            // This is a 2-by-1 grid: the coconut in slot 0 and the water bucket in slot 1. That is
            // why the remainder at index 1 must be an empty bucket.
            final CraftingInput input = CraftingInput.of(2, 1, List.of(new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse("beachparty:coconut"))), new ItemStack(Items.WATER_BUCKET)));
            @SuppressWarnings("unchecked")
            final Recipe<CraftingInput> crafting = (Recipe<CraftingInput>)recipe.get().value();
            helper.assertTrue(crafting.matches(input, level), "Coconut + water bucket recipe no longer matches");
            helper.assertTrue(crafting.assemble(input, level.registryAccess()).is(BuiltInRegistries.ITEM.get(id("beachparty_palm_seed"))), "Incorrect soaked coconut output");
            helper.assertTrue(crafting.getRemainingItems(input).get(1).is(Items.BUCKET), "Crafting must return an empty bucket");
        }

        final Collection<ResourceLocation> loot = level.getServer().reloadableRegistries().getKeys(Registries.LOOT_TABLE);
        final TagKey<Item> seeds = TagKey.create(Registries.ITEM, id("seeds"));
        // Only the number of tag entries is compared, not which items they are. So the tag must
        // hold exactly one seed per species whose owner is loaded.
        final long seedCount = StreamSupport.stream(BuiltInRegistries.ITEM.getTagOrEmpty(seeds).spliterator(), false).count();
        final long activeSpecies = WorldgenShapes.SPECIES.stream().filter(species -> ModList.get().isLoaded(owner(species))).count();
        helper.assertTrue(seedCount == activeSpecies, "Seed tag must contain only installed integrations");
        for(String species : WorldgenShapes.SPECIES)
            helper.assertTrue(loot.contains(id("trees/voluntary/" + species)) == ModList.get().isLoaded(owner(species)), "Conditional seed loot mismatch for " + species);

        final Registry<Biome> biomes = level.registryAccess().registryOrThrow(Registries.BIOME);
        // Walks every biome's feature steps, expands each placed feature into its configured
        // features, and keeps the species id from each ExistingTreeFeature config in this
        // namespace, as a set of paths.
        final Set<String> natural = biomes.holders()
                .flatMap(biome -> biome.value().getGenerationSettings().features().stream())
                .flatMap(step -> step.stream())
                .flatMap(feature -> feature.value().getFeatures())
                .filter(feature -> feature.config() instanceof ExistingTreeFeature.Config)
                .map(feature -> ((ExistingTreeFeature.Config)feature.config()).species())
                .filter(species -> species.getNamespace().equals("letsdodynamictrees"))
                .map(ResourceLocation::getPath)
                .collect(Collectors.toSet());
        for(String species : WorldgenShapes.SPECIES)
            helper.assertTrue(natural.contains(species) == ModList.get().isLoaded(owner(species)), "Conditional worldgen mismatch: " + species);
        helper.succeed();
    }
}

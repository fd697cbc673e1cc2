/*
 * Decodes the shipped biome modifier JSON through ExistingTreeBiomeModifier.CODEC and runs it on
 * real biomes through Host.modify. It checks both what the codec accepts and what the modifier
 * changes in the first feature step. The JSON and the biome map are loaded once and shared, so
 * every test edits a deep copy rather than the shared object.
 */
package com.solreren.dynamictrees.worldgen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.JsonOps;

import example.Host;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.Holder;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.feature.configurations.RandomFeatureConfiguration;
import net.minecraft.world.level.levelgen.feature.configurations.TreeConfiguration;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;
import net.neoforged.neoforge.common.world.BiomeModifier.Phase;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class BiomeModifierTest {

    private static JsonObject json;
    private static Map<String, Holder<Biome>> biomes;

    @BeforeAll
    static void load() throws ReflectiveOperationException, IOException {
        Host.load(Set.copyOf(Host.OPTIONAL_MODS));
        biomes = Host.biomes();
        // Host.MODIFIER names the shipped modifier file, which Host.json reads into a JsonObject.
        json = Host.json(Host.MODIFIER);
    }

    /**
     * CODEC is a map codec, so codec() is needed to parse a whole JSON object.
     */
    private static DataResult<ExistingTreeBiomeModifier> decode(final JsonObject data) {
        return ExistingTreeBiomeModifier.CODEC.codec().parse(JsonOps.INSTANCE, data);
    }

    @Test
    void theShippedModifierDecodesAndAChanceOutsideZeroToOneOrAMissingFieldDoesNot() {
        assertTrue(!decode(json).isError());
        final JsonObject outOfRange = json.deepCopy();
        // A chance of 1.5 for one biome is out of range, and the error message must name the
        // value.
        outOfRange.getAsJsonObject("biome_tree_chance").addProperty("bloomingnature:fen", 1.5);
        assertTrue(decode(outOfRange).message().contains("1.5"));
        final JsonObject missing = json.deepCopy();
        // Without the replacements field, decoding fails.
        missing.remove("replacements");
        assertTrue(decode(missing).isError());
    }

    @Test
    void lastPhaseSwapsTaggedTreesKeepingWeightsDecoratorsAndPlacementAndDropsTheBaseCanopy() {
        final ExistingTreeBiomeModifier modifier = decode(json).getOrThrow();
        final Holder<Biome> meadow = biomes.get("minecraft:meadow");
        final List<Holder<PlacedFeature>> before = meadow.value().getGenerationSettings().features().getFirst().contents();
        // In the MODIFY phase, the meadow's first feature list comes back unchanged; the swap only
        // happens in AFTER_EVERYTHING.
        assertEquals(before, Host.modify(modifier, meadow, Phase.MODIFY));
        final List<Holder<PlacedFeature>> after = Host.modify(modifier, meadow, Phase.AFTER_EVERYTHING);
        // After the swap the list is one entry shorter, because the base canopy feature is
        // dropped. The first entry keeps its placement.
        assertEquals(before.size() - 1, after.size());
        assertEquals(before.getFirst().value().placement(), after.getFirst().value().placement());
        final RandomFeatureConfiguration original = (RandomFeatureConfiguration) before.getFirst().value().feature().value().config();
        final RandomFeatureConfiguration swapped = (RandomFeatureConfiguration) after.getFirst().value().feature().value().config();
        // Each weighted entry of the random selector keeps its chance, and its tree config becomes
        // an ExistingTreeFeature.Config carrying the original decorators.
        for (int index = 0; index < original.features.size(); index++) {
            assertEquals(original.features.get(index).chance, swapped.features.get(index).chance);
            final ExistingTreeFeature.Config tree = (ExistingTreeFeature.Config) swapped.features.get(index).feature.value().feature().value().config();
            assertEquals(((TreeConfiguration) original.features.get(index).feature.value().feature().value().config()).decorators, tree.decorators());
        }
        final List<Holder<PlacedFeature>> badlands = biomes.get("minecraft:badlands").value().getGenerationSettings().features().getFirst().contents();
        // The badlands list keeps its size, and its first holder is the very same object, so
        // biomes without tagged trees are left alone.
        final List<Holder<PlacedFeature>> untouched = Host.modify(modifier, biomes.get("minecraft:badlands"), Phase.AFTER_EVERYTHING);
        assertEquals(badlands.size(), untouched.size());
        assertSame(badlands.getFirst(), untouched.getFirst());
    }
}

/*
 * Loads the mod with no optional mods and checks two things. The always-present item still
 * registers. Every part tied to beachparty, vinery or bloomingnature stays out of its registry,
 * and no client pack is added.
 */
package com.solreren.dynamictrees;

import static com.solreren.dynamictrees.LoadingTest.id;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dtteam.dynamictrees.block.leaves.LeavesProperties;
import com.dtteam.dynamictrees.systems.genfeature.GenFeature;
import com.dtteam.dynamictrees.systems.growthlogic.GrowthLogicKit;
import com.dtteam.dynamictrees.tree.species.Species;

import example.Host;

import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;

import org.junit.jupiter.api.Test;

class LoadingWithoutOptionalModsTest {

    @Test
    void theOptionalPartsStayAwayWithoutTheirMods() throws ReflectiveOperationException {
        final Host host = Host.load(Set.of());
        // The bone meal item needs no optional mod, so it registers even here.
        assertTrue(BuiltInRegistries.ITEM.containsKey(id("high_nutrient_bonemeal")));
        assertFalse(BuiltInRegistries.BLOCK.containsKey(id("palm_coconut")));
        assertNull(GrowthLogicKit.REGISTRY.get(id("bent_palm")));
        assertNull(GenFeature.REGISTRY.get(id("palm_coconuts")));
        assertFalse(LeavesProperties.REGISTRY.getTypes().containsKey(id("vinery_apple_fruiting")));
        assertTrue(host.clientPacks.isEmpty());
        // No species at all is registered in the mod's namespace, so all of the mod's species come
        // only with optional mods present.
        assertTrue(Species.REGISTRY.getAll().stream().noneMatch(species -> species.getRegistryName().getNamespace()
                .equals(SolreRenDynamicTrees.MOD_ID)));
    }
}

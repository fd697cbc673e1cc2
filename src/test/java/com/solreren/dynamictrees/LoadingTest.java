/*
 * Loads the mod with every optional mod present and checks that each part lands in its registry
 * under the mod's namespace with the expected type. The checks cover the item, the coconut block,
 * the worldgen feature and biome modifier codec, the family type, the cell kit, the growth logics,
 * the gen feature and the fruiting leaves types. It also checks what Host collected for
 * ingredients, item colors and client packs. The id helper is imported statically by the other
 * tests, so they all resolve ids the same way.
 */
package com.solreren.dynamictrees;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dtteam.dynamictrees.api.cell.CellKit;
import com.dtteam.dynamictrees.block.leaves.LeavesProperties;
import com.dtteam.dynamictrees.systems.genfeature.GenFeature;
import com.dtteam.dynamictrees.systems.growthlogic.GrowthLogicKit;
import com.dtteam.dynamictrees.tree.family.Family;
import com.solreren.dynamictrees.block.DynamicPalmCoconutBlock;
import com.solreren.dynamictrees.growth.BaobabGrowthLogic;
import com.solreren.dynamictrees.growth.BentPalmGrowthLogic;
import com.solreren.dynamictrees.growth.FanPalmGrowthLogic;
import com.solreren.dynamictrees.growth.PalmCoconutGenFeature;
import com.solreren.dynamictrees.item.HighNutrientBonemealItem;
import com.solreren.dynamictrees.leaves.FanPalmCellKit;
import com.solreren.dynamictrees.worldgen.ExistingTreeBiomeModifier;
import com.solreren.dynamictrees.worldgen.ExistingTreeFeature;

import example.Host;

import java.util.List;
import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

import org.junit.jupiter.api.Test;

class LoadingTest {

    /**
     * Builds an id in the mod's namespace, so id("palm") gives MOD_ID:palm.
     */
    static ResourceLocation id(final String path) {
        return ResourceLocation.fromNamespaceAndPath(SolreRenDynamicTrees.MOD_ID, path);
    }

    @Test
    void loadingWithAllModsRegistersEveryPart() throws ReflectiveOperationException {
        final Host host = Host.load(Set.copyOf(Host.OPTIONAL_MODS));
        final Item item = BuiltInRegistries.ITEM.get(id("high_nutrient_bonemeal"));
        assertInstanceOf(HighNutrientBonemealItem.class, item);
        assertInstanceOf(DynamicPalmCoconutBlock.class, BuiltInRegistries.BLOCK.get(id("palm_coconut")));
        assertInstanceOf(ExistingTreeFeature.class, BuiltInRegistries.registry(Registries.FEATURE).get(id("existing_tree")));
        // assertSame requires the registered serializer to be the very CODEC instance, not just an
        // equal one.
        assertSame(ExistingTreeBiomeModifier.CODEC, BuiltInRegistries.registry(
                NeoForgeRegistries.Keys.BIOME_MODIFIER_SERIALIZERS).get(id("existing_tree_placements")));
        assertTrue(Family.REGISTRY.getTypes().containsKey(id("fan_palm")));
        assertInstanceOf(FanPalmCellKit.class, CellKit.REGISTRY.get(id("fan_palm")));
        assertInstanceOf(BaobabGrowthLogic.class, GrowthLogicKit.REGISTRY.get(id("baobab")));
        assertInstanceOf(FanPalmGrowthLogic.class, GrowthLogicKit.REGISTRY.get(id("fan_palm")));
        assertInstanceOf(BentPalmGrowthLogic.class, GrowthLogicKit.REGISTRY.get(id("bent_palm")));
        assertInstanceOf(PalmCoconutGenFeature.class, GenFeature.REGISTRY.get(id("palm_coconuts")));
        assertTrue(LeavesProperties.REGISTRY.getTypes().keySet().containsAll(
                Set.of(id("vinery_apple_fruiting"), id("vinery_cherry_fruiting"))));
        // Host collected exactly one ingredient stack, and it holds the nutrient item.
        assertEquals(List.of(item), host.ingredients.stream().map(ItemStack::getItem).toList());
        // Tint layer 0 gets the opaque ARGB green 0xFF77BC55, while layer 1 gets opaque white,
        // which leaves its texture untinted.
        assertEquals(0xFF77BC55, host.itemColors.get(item).getColor(new ItemStack(item), 0));
        assertEquals(0xFFFFFFFF, host.itemColors.get(item).getColor(new ItemStack(item), 1));
        // Only the bloomingnature compat pack is registered for the client, and its pack.mcmeta
        // must be on the classpath for that pack to load.
        assertEquals(List.of(id("compat/bloomingnature")), host.clientPacks);
        assertTrue(LoadingTest.class.getResource("/compat/bloomingnature/pack.mcmeta") != null);
    }
}

// Stand-in for Dynamic Trees (com.dtteam.dynamictrees.registry): loads a mod's tree pack and registers its blocks and items.
package com.dtteam.dynamictrees.registry;

import com.dtteam.dynamictrees.api.cell.CellKit;
import com.dtteam.dynamictrees.api.registry.RegistryEntry;
import com.dtteam.dynamictrees.api.registry.TypedRegistry;
import com.dtteam.dynamictrees.block.leaves.LeavesProperties;
import com.dtteam.dynamictrees.block.sapling.DynamicSaplingBlock;
import com.dtteam.dynamictrees.systems.genfeature.GenFeature;
import com.dtteam.dynamictrees.systems.genfeature.GenFeatureConfiguration;
import com.dtteam.dynamictrees.systems.growthlogic.GrowthLogicKit;
import com.dtteam.dynamictrees.tree.family.Family;
import com.dtteam.dynamictrees.tree.species.Species;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.BiConsumer;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class NeoForgeRegistryHandler {
    private NeoForgeRegistryHandler() {
    }

    /**
     * Reads trees/<modId>/leaves_properties, families and species from the class path, skipping
     * files whose only_if_loaded names a mod that is not loaded, and registers their branches,
     * leaves, saplings and seeds under the mod's namespace when the registry event is posted.
     */
    public static void setup(final String modId, final IEventBus modEventBus) {
        final DeferredRegister.Blocks blocks = DeferredRegister.createBlocks(modId);
        final DeferredRegister.Items items = DeferredRegister.createItems(modId);
        load(modId, "leaves_properties", LeavesProperties.REGISTRY, (leaves, json) -> {
            if (json.has("cell_kit")) {
                leaves.setCellKit(CellKit.REGISTRY.get(name(json.get("cell_kit"))));
            }
            blocks.register(leaves.getRegistryName().getPath() + "_leaves", leaves::createLeavesBlock);
        });
        load(modId, "families", Family.REGISTRY, (family, json) -> {
            family.setPrimaryThickness(json.has("primary_thickness") ? json.get("primary_thickness").getAsInt() : 1);
            final String branch = family.getRegistryName().getPath() + "_branch";
            blocks.register(branch, () -> family.createBranch(ResourceLocation.fromNamespaceAndPath(modId, branch)));
        });
        load(modId, "species", Species.REGISTRY, (species, json) -> {
            species.setFamily(Family.REGISTRY.get(name(json.get("family"))));
            species.setLeavesProperties(LeavesProperties.REGISTRY.get(name(json.get("leaves_properties"))));
            if (species.getLeavesProperties().getFamily() == null) {
                species.getLeavesProperties().setFamily(species.getFamily());
            }
            if (json.has("growth_logic_kit")) {
                species.setGrowthLogicKit(GrowthLogicKit.REGISTRY.get(name(json.get("growth_logic_kit"))));
            }
            if (json.has("features")) {
                json.getAsJsonArray("features").forEach(feature -> species.getFeatures()
                        .add(new GenFeatureConfiguration(GenFeature.REGISTRY.get(name(feature)))));
            }
            if (json.has("acceptable_soils")) {
                species.setSoils(json.getAsJsonArray("acceptable_soils").asList().stream()
                        .flatMap(soil -> Species.SOILS.get(soil.getAsString()).stream()).collect(Collectors.toSet()));
            }
            if (json.has("lowest_branch_height")) {
                species.setLowestBranchHeight(json.get("lowest_branch_height").getAsInt());
            }
            if (json.has("signal_energy")) {
                species.setSignalEnergy(json.get("signal_energy").getAsFloat());
            }
            final String path = species.getRegistryName().getPath();
            blocks.register(path + "_sapling", () -> {
                final DynamicSaplingBlock sapling = new DynamicSaplingBlock(species);
                species.setSapling(sapling);
                return sapling;
            });
            // A plain item with no behaviour here, unlike Dynamic Trees, whose seed plants its
            // species when used.
            items.register(path + "_seed", () -> new Item(new Item.Properties()));
        });
        blocks.register(modEventBus);
        items.register(modEventBus);
    }

    /** A kit or entry name without a namespace is one of Dynamic Trees' own. */
    private static ResourceLocation name(final JsonElement json) {
        final String name = json.getAsString();
        return ResourceLocation.parse(name.contains(":") ? name : "dynamictrees:" + name);
    }

    private static <V extends RegistryEntry> void load(final String modId, final String folder, final TypedRegistry<V> registry,
            final BiConsumer<V, JsonObject> setup) {
        files(modId, folder).forEach((name, json) -> {
            if (json.has("only_if_loaded") && !(json.get("only_if_loaded").isJsonArray()
                    ? json.getAsJsonArray("only_if_loaded").asList() : List.of(json.get("only_if_loaded")))
                    .stream().allMatch(mod -> ModList.get().isLoaded(mod.getAsString()))) {
                return;
            }
            // Only the keys handled in each setup are read; other tree-pack keys are ignored here,
            // unlike Dynamic Trees, which applies many more.
            final V entry = registry.getType(json.has("type") ? name(json.get("type")) : null)
                    .construct(ResourceLocation.fromNamespaceAndPath(modId, name));
            setup.accept(entry, json);
            registry.register(entry);
        });
    }

    /** The folder's JSON files by name, from the class path's directories. */
    private static Map<String, JsonObject> files(final String modId, final String folder) {
        final Map<String, JsonObject> files = new TreeMap<>();
        try {
            for (final URL url : Collections.list(NeoForgeRegistryHandler.class.getClassLoader()
                    .getResources("trees/" + modId + "/" + folder))) {
                try (Stream<Path> paths = Files.list(Path.of(url.toURI()))) {
                    for (final Path path : paths.filter(file -> file.toString().endsWith(".json")).toList()) {
                        final String file = path.getFileName().toString();
                        files.put(file.substring(0, file.length() - 5), JsonParser.parseString(Files.readString(path)).getAsJsonObject());
                    }
                }
            }
        } catch (final IOException error) {
            throw new UncheckedIOException(error);
        } catch (final URISyntaxException error) {
            throw new IllegalStateException(error);
        }
        return files;
    }
}

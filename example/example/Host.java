// The example: plays NeoForge's part in loading the mod beside Dynamic Trees and the installed optional mods, then each job once.
package example;

import com.dtteam.dynamictrees.api.cell.CellKit;
import com.dtteam.dynamictrees.block.leaves.LeavesProperties;
import com.dtteam.dynamictrees.systems.genfeature.GenFeature;
import com.dtteam.dynamictrees.systems.growthlogic.GrowthLogicKit;
import com.dtteam.dynamictrees.tree.family.Family;
import com.solreren.dynamictrees.SolreRenDynamicTrees;
import com.solreren.dynamictrees.client.ItemColors;
import com.solreren.dynamictrees.worldgen.BonemealGameTests;
import com.solreren.dynamictrees.worldgen.OptionalIntegrationGameTests;
import com.solreren.dynamictrees.worldgen.WorldgenGameTests;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.color.item.ItemColor;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.gametest.framework.GameTestGenerator;
import net.minecraft.gametest.framework.TestFunction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackType;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModList;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;
import net.neoforged.neoforge.event.AddPackFindersEvent;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class Host {
    public static final List<String> OPTIONAL_MODS = List.of("meadow", "alpinewhispers", "beachparty", "vinery", "bloomingnature");

    public final List<ItemStack> ingredients = new ArrayList<>();
    public final List<ResourceLocation> clientPacks = new ArrayList<>();
    public final Map<Item, ItemColor> itemColors = new HashMap<>();

    private Host() {
    }

    /** Loads the mod as NeoForge would, once per JVM, with the given optional mods installed. */
    public static Host load(final Set<String> installed) throws ReflectiveOperationException {
        final Set<String> mods = new LinkedHashSet<>(List.of("minecraft", "neoforge", "dynamictrees", SolreRenDynamicTrees.MOD_ID));
        mods.addAll(installed);
        ModList.get().setLoaded(mods);
        if (installed.contains("beachparty")) {
            net.satisfy.beachparty.core.registry.ObjectRegistry.init();
        }
        if (installed.contains("vinery")) {
            net.satisfy.vinery.core.registry.ObjectRegistry.init();
        }
        final Host host = new Host();
        final IEventBus bus = BusBuilder.builder().build();
        SolreRenDynamicTrees.class.getConstructor(IEventBus.class).newInstance(bus);
        bus.register(ItemColors.class);
        bus.post(new RegisterEvent());
        bus.post(new FMLCommonSetupEvent());
        bus.post(new BuildCreativeModeTabContentsEvent(CreativeModeTabs.INGREDIENTS, host.ingredients));
        bus.post(new AddPackFindersEvent(PackType.CLIENT_RESOURCES, host.clientPacks));
        bus.post(new RegisterColorHandlersEvent.Item(host.itemColors));
        return host;
    }

    /** The installed optional mods: all five by default, none for "none", else those named. */
    public static Set<String> installed(final String[] args) {
        final List<String> named = Arrays.stream(String.join(",", args).split("[,\\s]+")).filter(mod -> !mod.isBlank()).toList();
        return new LinkedHashSet<>(named.isEmpty() ? OPTIONAL_MODS : named.equals(List.of("none")) ? List.of() : named);
    }

    public static void main(final String[] args) throws Exception {
        final Set<String> installed = installed(args);
        System.out.println("Installed optional mods: " + installed);
        final Host host = load(installed);
        printRegistrations(host);
        printGameTests();
    }

    private static void printRegistrations(final Host host) {
        System.out.println("Blocks: " + ids(BuiltInRegistries.BLOCK));
        System.out.println("Items: " + ids(BuiltInRegistries.ITEM));
        System.out.println("Worldgen features: " + ids(BuiltInRegistries.registry(Registries.FEATURE)));
        System.out.println("Biome modifier serializers: " + ids(BuiltInRegistries.registry(NeoForgeRegistries.Keys.BIOME_MODIFIER_SERIALIZERS)));
        System.out.println("Dynamic Trees family types: " + mine(Family.REGISTRY.getTypes().keySet()));
        System.out.println("Dynamic Trees cell kits: " + mine(CellKit.REGISTRY.getAll().stream().map(CellKit::getRegistryName).toList()));
        System.out.println("Dynamic Trees growth logic kits: " + mine(GrowthLogicKit.REGISTRY.getAll().stream().map(GrowthLogicKit::getRegistryName).toList()));
        System.out.println("Dynamic Trees gen features: " + mine(GenFeature.REGISTRY.getAll().stream().map(GenFeature::getRegistryName).toList()));
        System.out.println("Dynamic Trees leaves types: " + mine(LeavesProperties.REGISTRY.getTypes().keySet()));
        System.out.println("Ingredients tab entries added: " + host.ingredients);
        host.itemColors.forEach((item, color) -> System.out.printf("Tint of %s: layer 0 %08X, layer 1 %08X%n",
                item, color.getColor(new ItemStack(item), 0), color.getColor(new ItemStack(item), 1)));
        host.clientPacks.forEach(pack -> System.out.println("Client pack offered: " + pack + ", holds pack.mcmeta: "
                + (Host.class.getResource("/" + pack.getPath() + "/pack.mcmeta") != null)));
    }

    /** The names each game-test generator returns; the tests themselves need a real server. */
    private static void printGameTests() throws ReflectiveOperationException {
        for (final Class<?> holder : List.of(BonemealGameTests.class, OptionalIntegrationGameTests.class, WorldgenGameTests.class)) {
            for (final Method method : holder.getMethods()) {
                if (method.isAnnotationPresent(GameTestGenerator.class)) {
                    final Collection<?> tests = (Collection<?>) method.invoke(null);
                    System.out.println("Game tests of " + holder.getSimpleName() + ": "
                            + tests.stream().map(test -> ((TestFunction) test).testName()).toList());
                }
            }
        }
    }

    private static List<String> ids(final Registry<?> registry) {
        return mine(registry.holders().map(holder -> holder.key().location()).toList());
    }

    private static List<String> mine(final Collection<ResourceLocation> ids) {
        return ids.stream().filter(id -> id.getNamespace().equals(SolreRenDynamicTrees.MOD_ID)).map(ResourceLocation::toString).toList();
    }
}

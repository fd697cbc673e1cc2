// The example: plays NeoForge's part in loading the mod beside Dynamic Trees and the installed optional mods, then each job once.
package example;

import com.dtteam.dynamictrees.api.cell.CellKit;
import com.dtteam.dynamictrees.api.network.MapSignal;
import com.dtteam.dynamictrees.api.registry.RegistryEntry;
import com.dtteam.dynamictrees.api.registry.SimpleRegistry;
import com.dtteam.dynamictrees.block.leaves.DynamicLeavesBlock;
import com.dtteam.dynamictrees.config.DTConfigs;
import com.dtteam.dynamictrees.block.leaves.LeavesProperties;
import com.dtteam.dynamictrees.systems.genfeature.GenFeature;
import com.dtteam.dynamictrees.systems.growthlogic.GrowthLogicKit;
import com.dtteam.dynamictrees.systems.nodemapper.CollectorNode;
import com.dtteam.dynamictrees.tree.TreeHelper;
import com.dtteam.dynamictrees.tree.family.Family;
import com.dtteam.dynamictrees.tree.species.Species;
import com.dtteam.dynamictrees.tree.species.SwampSpecies;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;
import com.solreren.dynamictrees.SolreRenDynamicTrees;
import com.solreren.dynamictrees.client.ItemColors;
import com.solreren.dynamictrees.leaves.VineryFruitingLeavesBlock;
import com.solreren.dynamictrees.worldgen.BonemealGameTests;
import com.solreren.dynamictrees.worldgen.ExistingTreeBiomeModifier;
import com.solreren.dynamictrees.worldgen.ExistingTreeFeature;
import com.solreren.dynamictrees.worldgen.OptionalIntegrationGameTests;
import com.solreren.dynamictrees.worldgen.WorldgenGameTests;
import com.solreren.dynamictrees.worldgen.WorldgenRegistry;
import com.solreren.dynamictrees.worldgen.WorldgenShapes;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.function.Predicate;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

import net.minecraft.client.color.item.ItemColor;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.dispenser.BlockSource;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.gametest.framework.GameTestGenerator;
import net.minecraft.gametest.framework.TestFunction;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.packs.PackType;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BoneMealItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeGenerationSettings;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DispenserBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.WeightedPlacedFeature;
import net.minecraft.world.level.levelgen.feature.configurations.RandomFeatureConfiguration;
import net.minecraft.world.level.levelgen.feature.configurations.SimpleRandomFeatureConfiguration;
import net.minecraft.world.level.levelgen.feature.configurations.TreeConfiguration;
import net.minecraft.world.level.levelgen.feature.treedecorators.TreeDecorator;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;
import net.minecraft.world.level.levelgen.placement.PlacementModifier;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModList;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.fml.loading.TransformingClassLoader;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;
import net.neoforged.neoforge.common.world.BiomeModifier;
import net.neoforged.neoforge.common.world.ModifiableBiomeInfo;
import net.neoforged.neoforge.event.AddPackFindersEvent;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import net.neoforged.neoforge.registries.RegisterEvent;
import net.satisfy.beachparty.core.block.HangingCoconutBlock;

/**
 * Holds what the mod hands back through the events posted while loading, plus static helpers that
 * build small levels, plant, use, dispense and place trees, and print what each step produced.
 */
public final class Host {
    /**
     * The default for installed() when no mod is named. Because installed() copies it into a
     * LinkedHashSet, this order is also the order in which the mods are reported.
     */
    public static final List<String> OPTIONAL_MODS = List.of("meadow", "alpinewhispers", "beachparty", "vinery", "bloomingnature");
    /**
     * Kept as a string rather than a class literal so the coconut entity is only resolved through
     * gameClasses. The same name is also the set given to the transforming class loader.
     */
    public static final String COCONUT = "net.satisfy.beachparty.core.entity.ThrowableCoconutEntity";
    /**
     * A classpath path that starts with a slash, so getResourceAsStream resolves it from the root
     * rather than beside the package of Host.
     */
    public static final String MODIFIER = "/data/letsdodynamictrees/neoforge/biome_modifier/existing_tree_placements.json";

    /**
     * Filled by the mod's listener for the ingredients creative tab. printRegistrations reads it
     * afterwards.
     */
    public final List<ItemStack> ingredients = new ArrayList<>();
    /**
     * Receives the client resource packs offered during the AddPackFindersEvent posted in load.
     */
    public final List<ResourceLocation> clientPacks = new ArrayList<>();
    /**
     * Receives one color handler per item from the RegisterColorHandlersEvent.Item posted in load.
     * It is keyed by item, so registering the same item twice keeps only the last handler.
     */
    public final Map<Item, ItemColor> itemColors = new HashMap<>();
    /** Loads the game's classes that mixins target, through the Mixin transformer. */
    public ClassLoader gameClasses;

    /**
     * Private so that every Host comes from load, which fills the three collections and
     * gameClasses before returning.
     */
    private Host() {
    }

    /** Loads the mod as NeoForge would, once per JVM, with the given optional mods installed. */
    public static Host load(final Set<String> installed) throws ReflectiveOperationException {
        // The base ids go in first and the installed ones follow. The set drops a duplicate, such
        // as an installed list that repeats "minecraft", while keeping the first position.
        final Set<String> mods = new LinkedHashSet<>(List.of("minecraft", "neoforge", "dynamictrees", SolreRenDynamicTrees.MOD_ID));
        mods.addAll(installed);
        // Done before the other mods' registries are initialised and before the mod constructor
        // runs, so anything they read from ModList already reflects the chosen mods.
        ModList.get().setLoaded(mods);
        // The registries of other mods are initialised only when those mods are installed, and
        // ahead of the mod constructor, so their objects exist before this mod's listeners run.
        if (installed.contains("beachparty")) {
            net.satisfy.beachparty.core.registry.ObjectRegistry.init();
        }
        if (installed.contains("vinery")) {
            net.satisfy.vinery.core.registry.ObjectRegistry.init();
        }
        final Host host = new Host();
        // Pulls every config = "..." value out of the mods.toml text. For example, a line config =
        // "a.mixins.json" yields a.mixins.json. The transforming loader is bootstrapped with these
        // names.
        try (InputStream toml = Host.class.getResourceAsStream("/META-INF/neoforge.mods.toml")) {
            TransformingClassLoader.bootstrap(Pattern.compile("config\\s*=\\s*\"([^\"]+)\"")
                    .matcher(new String(toml.readAllBytes(), StandardCharsets.UTF_8)).results().map(match -> match.group(1)).collect(Collectors.toSet()));
        } catch (final IOException error) {
            // load declares only ReflectiveOperationException, so a read failure is rethrown
            // unchecked.
            throw new UncheckedIOException(error);
        }
        // Created only after bootstrap has received the mixin config names. Host's own loader is
        // its parent.
        host.gameClasses = new TransformingClassLoader(Host.class.getClassLoader(), Set.of(COCONUT));
        final IEventBus bus = BusBuilder.builder().build();
        // Calls the mod's public constructor that takes the bus, reflectively and with the bus
        // built just above, so the mod attaches its listeners to that bus.
        SolreRenDynamicTrees.class.getConstructor(IEventBus.class).newInstance(bus);
        // Registered by hand on the same bus so that its handlers can receive the color event
        // posted below.
        bus.register(ItemColors.class);
        // Registration is posted first and common setup after it. The three events that follow
        // each wrap one of the host's collections, which listeners add to.
        bus.post(new RegisterEvent());
        bus.post(new FMLCommonSetupEvent());
        bus.post(new BuildCreativeModeTabContentsEvent(CreativeModeTabs.INGREDIENTS, host.ingredients));
        bus.post(new AddPackFindersEvent(PackType.CLIENT_RESOURCES, host.clientPacks));
        bus.post(new RegisterColorHandlersEvent.Item(host.itemColors));
        return host;
    }

    /** The installed optional mods: all five by default, none for "none", else those named. */
    public static Set<String> installed(final String[] args) {
        // Joins all arguments with commas, then splits on runs of commas and whitespace and drops
        // blanks. For example, "vinery, meadow" and "bloomingnature" give [vinery, meadow,
        // bloomingnature]. No arguments give "" and then an empty list.
        final List<String> named = Arrays.stream(String.join(",", args).split("[,\\s]+")).filter(mod -> !mod.isBlank()).toList();
        // An empty list means all optional mods. "none" alone means no optional mods. "none" next
        // to other names is kept as a plain mod name, and repeated names collapse to their first
        // position.
        return new LinkedHashSet<>(named.isEmpty() ? OPTIONAL_MODS : named.equals(List.of("none")) ? List.of() : named);
    }

    public static void main(final String[] args) throws Exception {
        final Set<String> installed = installed(args);
        System.out.println("Installed optional mods: " + installed);
        // Everything printed afterwards depends on the registries and events that load has filled,
        // so it must come first.
        final Host host = load(installed);
        printRegistrations(host);
        printGrowth();
        printBoneMeal();
        printFruitingLeaves();
        printWorldgen();
        printBiomeModifier();
        // The coconut class only exists when beachparty is installed, so both the class lookup and
        // the hit test are skipped otherwise.
        if (installed.contains("beachparty")) {
            // initialize is true, so the class's static initialiser runs inside gameClasses.
            final Class<?> coconut = Class.forName(COCONUT, true, host.gameClasses);
            // Lists the declared methods whose names contain a dollar sign.
            System.out.println("Methods the mixin added to " + coconut.getSimpleName() + ": " + Arrays.stream(coconut.getDeclaredMethods())
                    .map(Method::getName).filter(method -> method.contains("$")).toList());
            System.out.println("64 coconuts hit: " + host.splitCoconuts(64));
        }
        printGameTests();
    }

    private static void printRegistrations(final Host host) {
        // Each listing is narrowed by mine to the ids in the mod's own namespace.
        System.out.println("Blocks: " + ids(BuiltInRegistries.BLOCK));
        System.out.println("Items: " + ids(BuiltInRegistries.ITEM));
        System.out.println("Worldgen features: " + ids(BuiltInRegistries.registry(Registries.FEATURE)));
        System.out.println("Biome modifier serializers: " + ids(BuiltInRegistries.registry(NeoForgeRegistries.Keys.BIOME_MODIFIER_SERIALIZERS)));
        System.out.println("Dynamic Trees family types: " + mine(Family.REGISTRY.getTypes().keySet()));
        System.out.println("Dynamic Trees cell kits: " + entries(CellKit.REGISTRY));
        System.out.println("Dynamic Trees growth logic kits: " + entries(GrowthLogicKit.REGISTRY));
        System.out.println("Dynamic Trees gen features: " + entries(GenFeature.REGISTRY));
        System.out.println("Dynamic Trees leaves types: " + mine(LeavesProperties.REGISTRY.getTypes().keySet()));
        System.out.println("Ingredients tab entries added: " + host.ingredients);
        // Prints the tint for layers 0 and 1 of a fresh stack of each item, as eight hex digits
        // with zero padding.
        host.itemColors.forEach((item, color) -> System.out.printf("Tint of %s: layer 0 %08X, layer 1 %08X%n",
                item, color.getColor(new ItemStack(item), 0), color.getColor(new ItemStack(item), 1)));
        // Checks that each offered pack's path holds a pack.mcmeta on the classpath. The leading
        // slash resolves the path from the root.
        host.clientPacks.forEach(pack -> System.out.println("Client pack offered: " + pack + ", holds pack.mcmeta: "
                + (Host.class.getResource("/" + pack.getPath() + "/pack.mcmeta") != null)));
    }

    /** A level of one biome whose ground is four blocks of soil under x and z from -12 to 12, below y 0. */
    public static ServerLevel flatLevel(final Block soil) {
        // The biome is registered nowhere. It carries no features, and ResourceLocation.parse puts
        // "plains" in the minecraft namespace.
        final ServerLevel level = new ServerLevel(new Holder.Reference<>(ResourceKey.create(Registries.BIOME,
                ResourceLocation.parse("plains")), new Biome(new BiomeGenerationSettings(List.of()))));
        // The box is inclusive, so it fills 25 by 4 by 25 blocks from y -4 to -1, using flag 2.
        // The top of the ground is y -1, which leaves the origin as the first free block above it.
        BlockPos.betweenClosed(-12, -4, -12, 12, -1, 12).forEach(pos -> level.setBlock(pos, soil.defaultBlockState(), 2));
        return level;
    }

    /** Puts a sapling at the origin of a flat level of the soil it takes. */
    public static ServerLevel sapling(final Species species) {
        // Chooses sand for any species whose registry path contains "palm", such as
        // beachparty_palm, and grass for every other species.
        final ServerLevel level = flatLevel(species.getRegistryName().getPath().contains("palm") ? Blocks.SAND : Blocks.GRASS_BLOCK);
        // A species without a sapling throws NoSuchElementException here.
        level.setBlockAndUpdate(BlockPos.ZERO, species.getSapling().orElseThrow().defaultBlockState());
        return level;
    }

    /** A sapling bone-mealed into a tree. */
    public static ServerLevel plant(final Species species) {
        final ServerLevel level = sapling(species);
        // Bone meal is applied directly through growCrop at the sapling, without any player or
        // stack use.
        BoneMealItem.growCrop(new ItemStack(Items.BONE_MEAL), level, BlockPos.ZERO);
        return level;
    }

    /** A player of the mode holding the stack uses it on the top of the block. */
    public static InteractionResult use(final ServerLevel level, final GameType mode, final ItemStack stack, final BlockPos pos) {
        // The stack itself is put in the hand, so any count it loses shows in the caller's copy of
        // the stack.
        final Player player = new Player(level, mode);
        player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        // Aims at the centre of the block's top face.
        return stack.getItem().useOn(new UseOnContext(player, InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false)));
    }

    /** A player of the mode holding the stack right-clicks the trunk of the tree at the origin. */
    public static boolean activate(final ServerLevel level, final Species species, final GameType mode, final ItemStack stack) {
        final Player player = new Player(level, mode);
        player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        // The context places the root just below the origin and the trunk at the origin, which is
        // where plant and sapling put them. It reads the block state at the origin as the clicked
        // state.
        return species.onTreeActivated(new Family.TreeActivationContext(level, BlockPos.ZERO.below(), BlockPos.ZERO,
                level.getBlockState(BlockPos.ZERO), player, InteractionHand.MAIN_HAND, stack,
                new BlockHitResult(Vec3.atCenterOf(BlockPos.ZERO), Direction.UP, BlockPos.ZERO, false)));
    }

    /** A dispenser west of the origin, facing it, dispenses from the stack. */
    public static ItemStack dispense(final ServerLevel level, final ItemStack stack) {
        // Facing east, so a dispenser at x -1 points at the origin.
        final BlockState dispenser = Blocks.DISPENSER.defaultBlockState().setValue(DispenserBlock.FACING, Direction.EAST);
        level.setBlockAndUpdate(BlockPos.ZERO.west(), dispenser);
        // Picks the behavior registered for the stack's item and runs it on a BlockSource built
        // from the new dispenser. The stack passed in is the one the behavior takes from.
        return DispenserBlock.DISPENSER_REGISTRY.get(stack.getItem()).dispense(new BlockSource(level, BlockPos.ZERO.west(), dispenser, null), stack);
    }

    private static void printBoneMeal() {
        final Item nutrient = BuiltInRegistries.ITEM.get(ResourceLocation.fromNamespaceAndPath(SolreRenDynamicTrees.MOD_ID, "high_nutrient_bonemeal"));
        // The first valid species stands in for all of them. With none valid, only the bare-stone
        // case at the end runs.
        final Species species = Species.REGISTRY.getAll().stream().filter(Species::isValid).findFirst().orElse(null);
        if (species != null) {
            // Each item gets a fresh sapling level, so the mod's bone meal and vanilla bone meal
            // are compared from the same start.
            for (final Item item : List.of(nutrient, Items.BONE_MEAL)) {
                final ServerLevel level = sapling(species);
                final ItemStack stack = new ItemStack(item, 8);
                final InteractionResult result = use(level, GameType.SURVIVAL, stack, BlockPos.ZERO);
                System.out.println(item + " on a " + species + " sapling: " + result + ", tree: " + TreeHelper.isBranch(level.getBlockState(BlockPos.ZERO))
                        + ", branches: " + branches(level).size() + ", stack left: " + stack.getCount());
            }
            // One grown tree is shared by every item and game mode, so the branch count keeps
            // growing. That is why the count before each click is taken anew.
            final ServerLevel level = plant(species);
            for (final Item item : List.of(nutrient, Items.BONE_MEAL)) {
                // Runs every game mode, so creative and spectator players are tried as well as
                // survival players.
                for (final GameType mode : GameType.values()) {
                    final ItemStack stack = new ItemStack(item, 8);
                    final int before = branches(level).size();
                    System.out.println(item + " on the grown tree by a " + mode + " player: " + activate(level, species, mode, stack)
                            + ", branches " + before + " -> " + branches(level).size() + ", stack left: " + stack.getCount());
                }
            }
            final ServerLevel dispensed = sapling(species);
            final ItemStack stack = new ItemStack(nutrient, 8);
            // The returned stack is ignored, and what is left is read from the stack that was
            // passed in.
            dispense(dispensed, stack);
            System.out.println("Dispensed at a sapling: tree: " + TreeHelper.isBranch(dispensed.getBlockState(BlockPos.ZERO))
                    + ", branches: " + branches(dispensed).size() + ", stack left: " + stack.getCount());
        }
        // Runs whatever the registry holds, and uses the top face of the stone at y -1.
        final ServerLevel level = flatLevel(Blocks.STONE);
        final ItemStack stack = new ItemStack(nutrient, 8);
        System.out.println(nutrient + " on bare stone: " + use(level, GameType.SURVIVAL, stack, BlockPos.ZERO.below()) + ", stack left: " + stack.getCount());
    }

    /** Every branch of the tree on the root below the origin, relative to the root. */
    public static List<BlockPos> branches(final ServerLevel level) {
        final Set<BlockPos> found = new HashSet<>();
        // Walks the tree from the root below the origin with a collector node, which adds every
        // branch position it visits to found.
        TreeHelper.startAnalysisFromRoot(level, BlockPos.ZERO.below(), new MapSignal(new CollectorNode(found)));
        // Moves each position up one. Since the root is at (0, -1, 0), this makes positions
        // relative to the root: the trunk block at the origin becomes (0, 1, 0). The sort by y, x
        // and z gives a fixed order in place of HashSet order.
        return found.stream().map(pos -> pos.above()).sorted(Comparator.comparingInt(BlockPos::getY)
                .thenComparingInt(BlockPos::getX).thenComparingInt(BlockPos::getZ)).toList();
    }

    /** Random-ticks every leaf of the level the given number of rounds. */
    public static void tickLeaves(final ServerLevel level, final int rounds) {
        for (int round = 0; round < rounds; round++) {
            // Scans 25 by 41 by 25 positions each round and ticks only the ones holding leaves.
            // Leaves outside x and z -12 to 12 or y 0 to 40 are never ticked.
            for (final BlockPos pos : BlockPos.betweenClosed(-12, 0, -12, 12, 40, 12)) {
                if (TreeHelper.isLeaves(level.getBlockState(pos))) {
                    level.getBlockState(pos).randomTick(level, pos, level.random);
                }
            }
        }
    }

    private static void printGrowth() {
        System.out.println("Species loaded: " + entries(Species.REGISTRY));
        for (final String name : List.of("bloomingnature_baobab", "bloomingnature_fan_palm", "beachparty_palm")) {
            // A name whose species is not valid, for example because its mod is missing, is
            // skipped by the check below.
            final Species species = Species.REGISTRY.get(ResourceLocation.fromNamespaceAndPath(SolreRenDynamicTrees.MOD_ID, name));
            if (!species.isValid()) {
                continue;
            }
            final ServerLevel level = plant(species);
            for (int pulse = 0; pulse < 40; pulse++) {
                // Every pulse starts from the root just below the origin.
                TreeHelper.growPulse(level, BlockPos.ZERO.below());
            }
            System.out.println(name + " after bone meal and 40 growth pulses, branches (x, z) by height above the root:");
            // A TreeMap keyed by height prints the rows from the lowest to the highest. Each row
            // joins the (x, z) pairs in the sort order that branches gives.
            branches(level).stream().collect(Collectors.groupingBy(BlockPos::getY, TreeMap::new,
                    Collectors.mapping(pos -> "(" + pos.getX() + ", " + pos.getZ() + ")", Collectors.joining(" "))))
                    .forEach((height, row) -> System.out.println("  " + height + ": " + row));
            if (name.equals("bloomingnature_fan_palm")) {
                // Leaves are ticked eight times over so hydration has a chance to settle before it
                // is printed.
                tickLeaves(level, 8);
                // Because of the sort in branches, the last entry is the highest branch, with ties
                // broken by the largest x and then z. below() turns it back into world
                // coordinates, so relative (0, 9, 0) becomes (0, 8, 0).
                final BlockPos tip = branches(level).getLast().below();
                System.out.println("  leaf hydration after random ticks, rows z -3..3, columns x -3..3, around the tip " + tip + ":");
                for (int y = 0; y <= 2; y++) {
                    System.out.println("  layer " + y + " above the tip:");
                    for (int z = -3; z <= 3; z++) {
                        final StringBuilder row = new StringBuilder("   ");
                        for (int x = -3; x <= 3; x++) {
                            // Covers a 7 by 7 grid in each of the three layers above the tip. A
                            // leaf shows its hydration digit, a branch shows B, and anything else
                            // shows a dot.
                            final BlockState state = level.getBlockState(tip.offset(x, y, z));
                            row.append(' ').append(state.getBlock() instanceof final DynamicLeavesBlock leaves
                                    ? String.valueOf(leaves.getHydrationLevel(state)) : TreeHelper.isBranch(state) ? "B" : ".");
                        }
                        System.out.println(row);
                    }
                }
            }
        }
    }

    private static String fruit(final BlockState state) {
        // Reads three properties that only VineryFruitingLeavesBlock states carry, so any other
        // block's state throws here.
        return "age " + state.getValue(VineryFruitingLeavesBlock.FRUIT_AGE) + ", fruit " + state.getValue(VineryFruitingLeavesBlock.HAS_FRUIT)
                + ", can fruit " + state.getValue(VineryFruitingLeavesBlock.CAN_GROW_FRUIT);
    }

    /** The first leaf of the tree at the origin whose can-fruit flag is as asked. */
    public static BlockPos fruitingLeaf(final ServerLevel level, final boolean canFruit) {
        // Searches the inclusive box from -3 to 3 in x and z and from -1 to 4 in y, and returns
        // the first match in betweenClosed's iteration order.
        for (final BlockPos pos : BlockPos.betweenClosed(-3, -1, -3, 3, 4, 3)) {
            final BlockState state = level.getBlockState(pos);
            if (state.getBlock() instanceof VineryFruitingLeavesBlock && state.getValue(VineryFruitingLeavesBlock.CAN_GROW_FRUIT) == canFruit) {
                return pos;
            }
        }
        // Reached when no fruiting leaf in the box has the requested flag.
        throw new IllegalStateException("No such leaf");
    }

    /** Random-ticks the block up to the given times, until the state matches; returns each new state. */
    public static List<BlockState> tick(final ServerLevel level, final BlockPos pos, final int times, final Predicate<BlockState> until) {
        final List<BlockState> changes = new ArrayList<>();
        // The condition is tested before each tick, so a block that already matches is never
        // ticked. A predicate that is always false runs all the given ticks.
        for (int tick = 0; tick < times && !until.test(level.getBlockState(pos)); tick++) {
            final BlockState before = level.getBlockState(pos);
            before.randomTick(level, pos, level.random);
            // Compared by reference, so any tick that stores a different state object is recorded
            // and a tick that changes nothing is skipped.
            if (level.getBlockState(pos) != before) {
                changes.add(level.getBlockState(pos));
            }
        }
        return changes;
    }

    /** A survival player uses the block at the position with an empty hand. */
    public static InteractionResult useLeaf(final ServerLevel level, final BlockPos pos) {
        final BlockState state = level.getBlockState(pos);
        // The cast throws if the block at pos is not a fruiting leaf.
        return ((VineryFruitingLeavesBlock) state.getBlock()).useWithoutItem(state, level, pos,
                new Player(level, GameType.SURVIVAL), new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false));
    }

    /** Plays the fruit cycle of a leaf of an apple and a dark cherry tree, its harvest, the dark, and bone meal. */
    private static void printFruitingLeaves() {
        for (final String name : List.of("vinery_apple", "vinery_dark_cherry")) {
            final Species species = Species.REGISTRY.get(ResourceLocation.fromNamespaceAndPath(SolreRenDynamicTrees.MOD_ID, name));
            if (!species.isValid()) {
                continue;
            }
            final ServerLevel level = plant(species);
            // Picks a leaf allowed to bear fruit. fruitingLeaf throws if the planted tree has none
            // in its box.
            final BlockPos leaf = fruitingLeaf(level, true);
            System.out.println(name + " leaf at " + leaf + " that can fruit: " + fruit(level.getBlockState(leaf)));
            // Stops as soon as the age reads 3, or after 100 ticks, and prints every state the
            // leaf passed through.
            tick(level, leaf, 100, state -> state.getValue(VineryFruitingLeavesBlock.FRUIT_AGE) == 3)
                    .forEach(state -> System.out.println("  random tick in light: " + fruit(state)));
            // Looks for drops in the leaf's block box widened by 2 on every side, which is 5 by 5
            // by 5 blocks.
            System.out.println("  used: " + useLeaf(level, leaf) + ", drops " + level.getEntitiesOfClass(ItemEntity.class,
                    new AABB(leaf).inflate(2)).stream().map(drop -> drop.getItem().toString()).toList() + ", now " + fruit(level.getBlockState(leaf)));
            // Only the count of changes in dimmer light is printed, not the states themselves.
            level.setRawBrightness(9);
            System.out.println("  changes in 100 random ticks at brightness 9: " + tick(level, leaf, 100, state -> false).size());
            // Brightness is raised to 15 again before the barren leaf is examined, so bone meal
            // there runs with the earlier light level.
            level.setRawBrightness(15);
            final BlockPos barren = fruitingLeaf(level, false);
            System.out.print("  leaf at " + barren + " that cannot fruit: " + fruit(level.getBlockState(barren)));
            BoneMealItem.growCrop(new ItemStack(Items.BONE_MEAL), level, barren);
            System.out.println(", bone-mealed: " + fruit(level.getBlockState(barren)));
        }
    }

    /** Places the species at the origin with the feature, as world generation would, with a fixed seed. */
    public static boolean place(final ServerLevel level, final ExistingTreeFeature.Config config) {
        // Calls the mod's feature directly at the origin with a null third argument. The fixed
        // seed makes repeated runs choose the same shape.
        return WorldgenRegistry.TREE.get().place(config, level, null, RandomSource.create(78123), BlockPos.ZERO);
    }

    /** How many blocks around the origin, up to 29 above it, match. */
    public static long count(final ServerLevel level, final Predicate<BlockState> filter) {
        // Counts over 25 by 30 by 25 positions, from y 0 to 29 and from -12 to 12 in x and z.
        return StreamSupport.stream(BlockPos.betweenClosed(-12, 0, -12, 12, 29, 12).spliterator(), false)
                .filter(pos -> filter.test(level.getBlockState(pos))).count();
    }

    private static void printWorldgen() {
        // Matches fruiting leaves whose can-fruit flag is set.
        final Predicate<BlockState> fruiting = state -> state.getBlock() instanceof VineryFruitingLeavesBlock
                && state.getValue(VineryFruitingLeavesBlock.CAN_GROW_FRUIT);
        // Keeps the last level placed. If it is still null, no listed species was valid and the
        // checks that follow are skipped.
        ServerLevel level = null;
        // The TreeSet prints the species in name order.
        for (final String name : new TreeSet<>(WorldgenShapes.SPECIES)) {
            final ResourceLocation id = ResourceLocation.fromNamespaceAndPath(SolreRenDynamicTrees.MOD_ID, name);
            // A new flat level is built for each placed species, with sand for palms.
            if (Species.REGISTRY.get(id).isValid()) {
                level = flatLevel(name.contains("palm") ? Blocks.SAND : Blocks.GRASS_BLOCK);
                System.out.println("Placed " + name + ": " + place(level, new ExistingTreeFeature.Config(id)) + ", branches "
                        + count(level, TreeHelper::isBranch) + ", leaves " + count(level, TreeHelper::isLeaves) + ", coconuts "
                        + count(level, state -> state.getBlock() instanceof HangingCoconutBlock) + ", fruiting leaves " + count(level, fruiting));
            }
        }
        if (level == null) {
            return;
        }
        // At least one listed species was valid above, so this search finds a valid species and
        // orElseThrow does not throw.
        final ResourceLocation species = Species.REGISTRY.getAll().stream().filter(Species::isValid).findFirst().orElseThrow().getRegistryName();
        // Uses the same biome but no ground except the single grass block below the origin.
        final ServerLevel floating = new ServerLevel(level.getBiome(BlockPos.ZERO));
        floating.setBlockAndUpdate(BlockPos.ZERO.below(), Blocks.GRASS_BLOCK.defaultBlockState());
        System.out.println("On a floating soil block: " + place(floating, new ExistingTreeFeature.Config(species))
                + ", blocks above it: " + count(floating, state -> !state.isAir()));
        final ServerLevel plot = flatLevel(Blocks.GRASS_BLOCK);
        // flatLevel's biome is plains, so a chance of 0 for plains applies to this plot.
        System.out.println("With chance 0 in the plot's biome: " + place(plot, new ExistingTreeFeature.Config(species, List.of(),
                Map.of(ResourceLocation.parse("plains"), 0F))) + ", blocks above the ground: " + count(plot, state -> !state.isAir()));
        // Reuses the plot from the zero-chance case.
        System.out.println("Unknown species: " + place(plot, new ExistingTreeFeature.Config(ResourceLocation.parse("letsdodynamictrees:none"))));
        final ResourceLocation swamp = ResourceLocation.fromNamespaceAndPath(SolreRenDynamicTrees.MOD_ID, "bloomingnature_swamp_oak");
        if (Species.REGISTRY.get(swamp).isValid()) {
            for (final SwampSpecies.WaterSurfaceGenerationState policy : SwampSpecies.WaterSurfaceGenerationState.values()) {
                // Sets a server config value shared by everything that runs afterwards.
                DTConfigs.SERVER.swampOaksInWater.set(policy);
                final ServerLevel water = flatLevel(Blocks.GRASS_BLOCK);
                // Replaces the top ground layer at y -1 with water, which leaves grass from y -4
                // to -2 under one block of water.
                BlockPos.betweenClosed(-12, -1, -12, 12, -1, 12).forEach(pos -> water.setBlock(pos, Blocks.WATER.defaultBlockState(), 2));
                System.out.println("Swamp oak on shallow water, " + policy + ": " + place(water, new ExistingTreeFeature.Config(swamp))
                        + ", root at " + (TreeHelper.isRooty(water.getBlockState(BlockPos.ZERO.below())) ? "the water" : "the bed or none"));
            }
            // The loop leaves the last policy in the config, so the value is set back to ROOTED
            // for what follows.
            DTConfigs.SERVER.swampOaksInWater.set(SwampSpecies.WaterSurfaceGenerationState.ROOTED);
        }
        final ServerLevel decorated = flatLevel(Blocks.GRASS_BLOCK);
        final TreeDecorator stoneEverywhere = new TreeDecorator() {
            @Override
            public void place(final Context context) {
                // Turns every log and leaf the context reports, and the root position below the
                // origin, into stone. The counts that follow show what the feature leaves in
                // place.
                context.logs().forEach(pos -> context.setBlock(pos, Blocks.STONE.defaultBlockState()));
                context.leaves().forEach(pos -> context.setBlock(pos, Blocks.STONE.defaultBlockState()));
                context.setBlock(BlockPos.ZERO.below(), Blocks.STONE.defaultBlockState());
            }
        };
        System.out.println("With a decorator turning logs, leaves and the root to stone: " + place(decorated,
                new ExistingTreeFeature.Config(species, List.of(stoneEverywhere))) + ", branches " + count(decorated, TreeHelper::isBranch)
                + ", leaves " + count(decorated, TreeHelper::isLeaves) + ", stone " + count(decorated, state -> state.is(Blocks.STONE))
                + ", root kept: " + TreeHelper.isRooty(decorated.getBlockState(BlockPos.ZERO.below())));
    }

    /**
     * Registers the value under the parsed id in the built-in registry for the key. It then
     * returns the reference holder, which throws if the key did not register.
     */
    private static <T> Holder<T> register(final ResourceKey<Registry<T>> registry, final String id, final T value) {
        final ResourceKey<T> key = ResourceKey.create(registry, ResourceLocation.parse(id));
        Registry.register(BuiltInRegistries.registry(registry), key.location(), value);
        return BuiltInRegistries.registry(registry).getHolderOrThrow(key);
    }

    private static Holder<PlacedFeature> placed(final String id, final Holder<ConfiguredFeature<?, ?>> feature) {
        // Every placed feature made here carries two placement modifiers, one named "count" and
        // one named "in_square".
        return register(Registries.PLACED_FEATURE, id, new PlacedFeature(feature, List.of(new PlacementModifier("count"), new PlacementModifier("in_square"))));
    }

    private static Holder<PlacedFeature> tree(final String configured, final String placed, final TreeDecorator... decorators) {
        // Registers a tree configuration with the given decorators under the configured id, then a
        // placed feature for it under the placed id.
        return placed(placed, register(Registries.CONFIGURED_FEATURE, configured, new ConfiguredFeature<>(Feature.TREE, new TreeConfiguration(List.of(decorators)))));
    }

    private static Holder<ConfiguredFeature<?, ?>> selector(final String id, final Holder<PlacedFeature> fallback, final Object... chancesAndTrees) {
        final List<WeightedPlacedFeature> trees = new ArrayList<>();
        // Reads the arguments as chance and tree pairs. For example, (0.35F, yellow) gives one
        // weighted entry of yellow at 0.35 beside the fallback. An odd count reads past the end,
        // and a wrong type fails its cast.
        for (int index = 0; index < chancesAndTrees.length; index += 2) {
            trees.add(new WeightedPlacedFeature((Holder<PlacedFeature>) chancesAndTrees[index + 1], (Float) chancesAndTrees[index]));
        }
        return register(Registries.CONFIGURED_FEATURE, id, new ConfiguredFeature<>(Feature.RANDOM_SELECTOR, new RandomFeatureConfiguration(trees, fallback)));
    }

    /** A JSON file the mod ships. */
    public static JsonObject json(final String path) throws IOException {
        try (InputStream stream = Host.class.getResourceAsStream(path)) {
            // The whole stream is read as UTF-8 and the JSON root must be an object, or
            // getAsJsonObject throws.
            return JsonParser.parseString(new String(stream.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** Stand-in biomes holding the other mods' tree placements as their data has them, tagged as the shipped tag says. */
    public static Map<String, Holder<Biome>> biomes() throws IOException {
        // Its place method does nothing. It only makes the configuration it is given carry a
        // decorator.
        final TreeDecorator alterGround = new TreeDecorator() {
            @Override
            public void place(final Context context) {
            }
        };
        // These holders are reused: pine appears in both meadow selectors, and oakBush is both the
        // oasis fallback and one of its weighted entries.
        final Holder<PlacedFeature> pine = tree("meadow:pine_tree", "meadow:pine_tree_checked");
        final Holder<PlacedFeature> arolla = tree("alpinewhispers:arolla_pine_mid", "alpinewhispers:arolla_pine_mid_on_snow_checked");
        final Holder<PlacedFeature> oakBush = tree("bloomingnature:trees/oak/oak_bush", "bloomingnature:trees/oak/oak_bush_checked");
        final Holder<ConfiguredFeature<?, ?>> forest = selector("meadow:forest_trees", pine, 0.35F, tree("meadow:yellow_pine_tree", "meadow:yellow_pine_tree_checked"));
        // Maps each biome id to its vegetation placements. Holder.direct wraps the forest selector
        // in unregistered holders, so that placement is only reachable through the nesting.
        final Map<String, List<Holder<PlacedFeature>>> features = Map.of(
                "minecraft:beach", List.of(tree("beachparty:palm_tree", "beachparty:palm_tree")),
                "minecraft:meadow", List.of(placed("meadow:meadow_trees", selector("meadow:meadow_trees", tree("meadow:pine_tree_small", "meadow:pine_tree_small_checked"),
                        0.4F, tree("meadow:alpine_birch_tree", "meadow:alpine_birch_tree_checked"), 0.1F, pine,
                        0.1F, tree("meadow:pine_tree_decorated", "meadow:pine_tree_decorated_checked", alterGround))),
                        placed("meadow:forest_trees", Holder.direct(new ConfiguredFeature<>(Feature.SIMPLE_RANDOM_SELECTOR,
                                new SimpleRandomFeatureConfiguration(HolderSet.direct(List.of(Holder.direct(new PlacedFeature(forest, List.of())))))))),
                        tree("vinery:apple", "vinery:tree_apple"), tree("vinery:dark_cherry", "vinery:tree_cherry")),
                "minecraft:grove", List.of(placed("alpinewhispers:trees_grove_checked", selector("alpinewhispers:trees_grove", arolla,
                        0.3F, tree("alpinewhispers:arolla_pine_tall", "alpinewhispers:arolla_pine_tall_on_snow_checked")))),
                "minecraft:badlands", List.of(tree("minecraft:oak", "minecraft:trees_badlands")),
                "bloomingnature:desert_oasis", List.of(placed("bloomingnature:trees/oasis_trees_checked", selector("bloomingnature:trees/oasis_trees", oakBush,
                        0.4F, tree("bloomingnature:trees/fan_palm/fan_palm", "bloomingnature:trees/fan_palm/fan_palm_checked"), 0.6F, oakBush))));
        // Each entry of values must be an object with an id string. The ids are collected into a
        // set.
        final Set<String> tagged = json("/data/letsdodynamictrees/tags/worldgen/placed_feature/native_tree_placements.json")
                .getAsJsonArray("values").asList().stream().map(entry -> entry.getAsJsonObject().get("id").getAsString()).collect(Collectors.toSet());
        // Binds the native-tree tag to every placed feature registered so far whose id is listed.
        // It runs after all the placements above, and before canopy is registered, so canopy does
        // not receive the tag here.
        BuiltInRegistries.registry(Registries.PLACED_FEATURE).holders().filter(holder -> tagged.contains(holder.key().location().toString()))
                .forEach(holder -> holder.bindTags(Set.of(ExistingTreeBiomeModifier.NATIVE_TREES)));
        final Holder<PlacedFeature> canopy = tree("dynamictrees:dynamic_tree", "dynamictrees:dynamic_tree");
        // A TreeMap makes printBiomeModifier go through the biomes in id order.
        final Map<String, Holder<Biome>> biomes = new TreeMap<>();
        // Each biome gets a single feature step holding its own placements followed by the shared
        // canopy placement.
        features.forEach((id, placements) -> biomes.put(id, register(Registries.BIOME, id, new Biome(new BiomeGenerationSettings(
                List.of(HolderSet.direct(Stream.concat(placements.stream(), Stream.of(canopy)).toList())))))));
        return biomes;
    }

    /** The biome's features after the modifier ran in the phase. */
    public static List<Holder<PlacedFeature>> modify(final BiomeModifier modifier, final Holder<Biome> biome, final BiomeModifier.Phase phase) {
        final ModifiableBiomeInfo.BiomeInfo.Builder builder = new ModifiableBiomeInfo.BiomeInfo.Builder();
        // Puts the features of every step into the vegetal decoration list, so the modifier sees
        // them all in one list.
        biome.value().getGenerationSettings().features().forEach(step -> step.forEach(builder.getFeatures(GenerationStep.Decoration.VEGETAL_DECORATION)::add));
        modifier.modify(biome, phase, builder);
        return builder.getFeatures(GenerationStep.Decoration.VEGETAL_DECORATION);
    }

    private static List<String> trees(final List<Holder<PlacedFeature>> placements, final ResourceLocation biome) {
        // Expands nested selectors through getFeatures. A feature with the mod's config shows its
        // species path, plus its chance when that chance is below 1, for example "(chance 0.5)". A
        // plain tree shows its configured-feature key, or "null" if it is unregistered, and
        // anything else is dropped.
        return placements.stream().flatMap(placed -> placed.value().getFeatures()).map(feature -> feature.config() instanceof final ExistingTreeFeature.Config config
                ? config.species().getPath() + (config.chanceIn(biome) < 1 ? " (chance " + config.chanceIn(biome) + ")" : "")
                : feature.feature() == Feature.TREE ? String.valueOf(BuiltInRegistries.registry(Registries.CONFIGURED_FEATURE).getKey(feature)) : null)
                .filter(Objects::nonNull).toList();
    }

    private static void printBiomeModifier() throws IOException {
        final JsonObject data = json(MODIFIER);
        // Decodes the shipped JSON with the modifier's codec. getOrThrow stops the run if the data
        // does not decode.
        final BiomeModifier modifier = ExistingTreeBiomeModifier.CODEC.codec().parse(JsonOps.INSTANCE, data).getOrThrow();
        biomes().forEach((id, biome) -> {
            // The "before" list reads the first and only feature step that biomes() built.
            System.out.println(id + " trees before: " + trees(biome.value().getGenerationSettings().features().getFirst().contents(), biome.unwrapKey().orElseThrow().location()));
            System.out.println(id + " trees after:  " + trees(modify(modifier, biome, BiomeModifier.Phase.AFTER_EVERYTHING), biome.unwrapKey().orElseThrow().location()));
        });
        // Changes the already parsed JSON after the loop, so only the second decode sees the 1.5
        // chance. message() reports the decoder's error text, if there is any.
        data.getAsJsonObject("biome_tree_chance").addProperty("bloomingnature:fen", 1.5);
        System.out.println("With a chance of 1.5: " + ExistingTreeBiomeModifier.CODEC.codec().parse(JsonOps.INSTANCE, data).message());
    }

    /** Hits Beachparty coconuts as the game would; sums their drops by item, and counts the removed coconuts. */
    public Map<String, Integer> splitCoconuts(final int count) throws ReflectiveOperationException {
        // Each coconut hits the same sand floor at the origin.
        final ServerLevel level = flatLevel(Blocks.SAND);
        final Class<?> coconut = Class.forName(COCONUT, true, gameClasses);
        final Method hit = coconut.getDeclaredMethod("onHit", HitResult.class);
        // onHit is fetched as a declared method of the coconut class, so reflection must be
        // allowed to call it even when it is not public.
        hit.setAccessible(true);
        // Both keys start at zero so they appear even when nothing is removed or no sprout drops.
        // The TreeMap prints keys in name order.
        final Map<String, Integer> result = new TreeMap<>(Map.of("removed", 0, "beachparty:palm_sprout", 0));
        for (int attempt = 0; attempt < count; attempt++) {
            final Entity entity = (Entity) coconut.getConstructor(EntityType.class, Level.class)
                    .newInstance(BuiltInRegistries.ENTITY_TYPE.get(ResourceLocation.parse("beachparty:coconut")), level);
            entity.setPos(Vec3.atCenterOf(BlockPos.ZERO));
            // Passes a hit on the top of the origin block, aimed at the entity's own position.
            hit.invoke(entity, new BlockHitResult(entity.position(), Direction.UP, BlockPos.ZERO, false));
            result.merge("removed", entity.isRemoved() ? 1 : 0, Integer::sum);
            // Drops within three blocks of the origin box are counted and then discarded, so the
            // next attempt does not count them again.
            for (final ItemEntity drop : level.getEntitiesOfClass(ItemEntity.class, new AABB(BlockPos.ZERO).inflate(3))) {
                result.merge(drop.getItem().getItem().toString(), drop.getItem().getCount(), Integer::sum);
                drop.discard();
            }
        }
        return result;
    }

    /** The names each game-test generator returns; the tests themselves need a real server. */
    private static void printGameTests() throws ReflectiveOperationException {
        for (final Class<?> holder : List.of(BonemealGameTests.class, OptionalIntegrationGameTests.class, WorldgenGameTests.class)) {
            // getMethods returns only public methods, and invoke with a null target requires each
            // generator to be static.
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
        // Takes the key of every holder in the registry, including holders from other namespaces,
        // before mine filters them.
        return mine(registry.holders().map(holder -> holder.key().location()).toList());
    }

    private static List<String> entries(final SimpleRegistry<? extends RegistryEntry> registry) {
        return mine(registry.getAll().stream().map(RegistryEntry::getRegistryName).toList());
    }

    private static List<String> mine(final Collection<ResourceLocation> ids) {
        // Keeps only ids whose namespace equals the mod's id and turns them into strings, in the
        // order the caller supplied.
        return ids.stream().filter(id -> id.getNamespace().equals(SolreRenDynamicTrees.MOD_ID)).map(ResourceLocation::toString).toList();
    }
}

// Stand-in for Minecraft (net.minecraft.world.level.block): the vanilla blocks the mod and the example use.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;

public final class Blocks {
    /**
     * Air, water and seagrass here are plain blocks with property flags, not Minecraft's dedicated
     * block classes.
     */
    public static final Block AIR = register("air", new Block(Properties.of().air()));
    public static final Block STONE = register("stone", new Block(Properties.of()));
    public static final Block DIRT = register("dirt", new Block(Properties.of()));
    public static final Block GRASS_BLOCK = register("grass_block", new Block(Properties.of()));
    public static final Block SAND = register("sand", new Block(Properties.of()));
    public static final Block FARMLAND = register("farmland", new Block(Properties.of()));
    public static final Block WATER = register("water", new Block(Properties.of().liquid()));
    public static final Block SNOW = register("snow", new Block(Properties.of().noCollission().replaceable()));
    public static final Block SEAGRASS = register("seagrass", new Block(Properties.of().liquid()));
    public static final Block WHEAT = register("wheat", new CropBlock(Properties.of().noCollission()));
    public static final Block ROSE_BUSH = register("rose_bush", new DoublePlantBlock(Properties.of().noCollission()));
    public static final Block DISPENSER = register("dispenser", new DispenserBlock(Properties.of()));

    private Blocks() {
    }

    private static Block register(final String name, final Block block) {
        return Registry.register(BuiltInRegistries.BLOCK, ResourceLocation.parse(name), block);
    }
}

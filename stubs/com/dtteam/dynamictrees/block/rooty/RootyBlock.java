// Stand-in for Dynamic Trees (com.dtteam.dynamictrees.block.rooty): the soil a tree stands on.
package com.dtteam.dynamictrees.block.rooty;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

public class RootyBlock extends Block {
    public static final RootyBlock ROOTY_SOIL = Registry.register(BuiltInRegistries.BLOCK,
            ResourceLocation.parse("dynamictrees:rooty_soil"), new RootyBlock(Properties.of()));

    protected RootyBlock(final Properties properties) {
        super(properties);
    }
}

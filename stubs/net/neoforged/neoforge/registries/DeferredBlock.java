// Stand-in for NeoForge (net.neoforged.neoforge.registries).
package net.neoforged.neoforge.registries;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

public class DeferredBlock<T extends Block> extends DeferredHolder<Block, T> {
    DeferredBlock(final ResourceLocation id) {
        super(id);
    }
}

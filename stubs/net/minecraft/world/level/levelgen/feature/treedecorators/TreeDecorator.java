// Stand-in for Minecraft (net.minecraft.world.level.levelgen.feature.treedecorators): decorates a placed tree.
package net.minecraft.world.level.levelgen.feature.treedecorators;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import java.util.Set;
import java.util.function.BiConsumer;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Minecraft's decorator codec decodes each decorator by its registered type, whereas this stub's
 * CODEC returns an error for every input.
 */
public abstract class TreeDecorator {
    /** Decorators are not decoded from data here. */
    public static final Codec<TreeDecorator> CODEC = json -> DataResult.error("Tree decorators are not decoded");

    public abstract void place(Context context);

    public record Context(LevelAccessor level, BiConsumer<BlockPos, BlockState> decorationSetter, RandomSource random,
            Set<BlockPos> logs, Set<BlockPos> leaves, Set<BlockPos> roots) {
        public void setBlock(final BlockPos pos, final BlockState state) {
            decorationSetter.accept(pos, state);
        }
    }
}

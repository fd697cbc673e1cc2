// Stand-in for Minecraft (net.minecraft.world.level): read access to a level.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;

public interface LevelReader {
    BlockState getBlockState(BlockPos pos);

    FluidState getFluidState(BlockPos pos);

    boolean isEmptyBlock(BlockPos pos);

    Holder<Biome> getBiome(BlockPos pos);

    int getRawBrightness(BlockPos pos, int darkening);

    BlockEntity getBlockEntity(BlockPos pos);
}

// Stand-in for Dynamic Trees (com.dtteam.dynamictrees.block.sapling): bone meal turns it into a young tree.
package com.dtteam.dynamictrees.block.sapling;

import com.dtteam.dynamictrees.tree.species.Species;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.BonemealableBlock;
import net.minecraft.world.level.block.state.BlockState;

public class DynamicSaplingBlock extends Block implements BonemealableBlock {
    private final Species species;

    public DynamicSaplingBlock(final Species species) {
        super(Properties.of().noCollission().randomTicks());
        this.species = species;
    }

    public Species getSpecies() {
        return species;
    }

    @Override
    public boolean isValidBonemealTarget(final LevelReader level, final BlockPos pos, final BlockState state) {
        return true;
    }

    /**
     * Always true in this stub, unlike Dynamic Trees, where the species decides whether bone meal
     * grows the sapling.
     */
    @Override
    public boolean isBonemealSuccess(final Level level, final RandomSource random, final BlockPos pos, final BlockState state) {
        return true;
    }

    @Override
    public void performBonemeal(final ServerLevel level, final RandomSource random, final BlockPos pos, final BlockState state) {
        species.transitionToTree(level, pos);
    }
}

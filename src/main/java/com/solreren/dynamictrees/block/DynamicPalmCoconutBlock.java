package com.solreren.dynamictrees.block;

import com.dtteam.dynamictrees.block.leaves.DynamicLeavesBlock;
import com.solreren.dynamictrees.SolreRenDynamicTrees;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockState;
import net.satisfy.beachparty.core.block.HangingCoconutBlock;

/**
 * Beachparty's hanging coconut for dynamic palms. Beachparty's own coconut hangs only from its palm
 * leaves, which a dynamic palm does not have, so this one hangs from the mod's "palm" leaves.
 */
public class DynamicPalmCoconutBlock extends HangingCoconutBlock {

    private static final ResourceLocation PALM_LEAVES =
            ResourceLocation.fromNamespaceAndPath(SolreRenDynamicTrees.MOD_ID, "palm");

    public DynamicPalmCoconutBlock(final Properties properties) {
        super(properties);
    }

    @Override
    public boolean canSurvive(final BlockState state, final LevelReader level, final BlockPos pos) {
        // Only a leaves block of the mod's palm leaves properties directly above holds it.
        return level.getBlockState(pos.above()).getBlock() instanceof final DynamicLeavesBlock leaves
                && leaves.getLeavesProperties().getRegistryName().equals(PALM_LEAVES);
    }
}

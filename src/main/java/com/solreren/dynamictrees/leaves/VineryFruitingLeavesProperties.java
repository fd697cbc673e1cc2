/*
 * Leaves properties whose dynamic leaves block is a VineryFruitingLeavesBlock. The cherry flag is
 * passed on and picks cherry or apple fruit, the worldgen odds and the config growth chance.
 */
package com.solreren.dynamictrees.leaves;

import com.dtteam.dynamictrees.block.leaves.DynamicLeavesBlock;
import com.dtteam.dynamictrees.block.leaves.LeavesProperties;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * {@link LeavesProperties} for Vinery's growing fruit, blends Vinery's and DT's leaf growth logic
 */
public class VineryFruitingLeavesProperties extends LeavesProperties {
    private final boolean cherry;

    public VineryFruitingLeavesProperties(ResourceLocation registryName, boolean cherry) {
        super(registryName);
        this.cherry = cherry;
    }

    @Override
    protected DynamicLeavesBlock createDynamicLeaves(final BlockBehaviour.Properties properties) {
        return new VineryFruitingLeavesBlock(this, properties, this.cherry);
    }
}

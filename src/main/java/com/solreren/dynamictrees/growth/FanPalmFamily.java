/*
 * Family type whose branch blocks are PalmBranchBlocks built from the family's properties; when
 * the family is fireproof, both fire spread speed and flammability are set to zero.
 */
package com.solreren.dynamictrees.growth;

import com.dtteam.dynamictrees.block.branch.BranchBlock;
import com.dtteam.dynamictrees.block.branch.PalmBranchBlock;
import com.dtteam.dynamictrees.tree.family.Family;

import net.minecraft.resources.ResourceLocation;

/** Family whose branches use palm-specific branch behaviour. */
public final class FanPalmFamily extends Family {

    public FanPalmFamily(final ResourceLocation name) {
        super(name);
    }

    @Override
    protected BranchBlock createBranchBlock(final ResourceLocation name) {
        final PalmBranchBlock branch = new PalmBranchBlock(name, this.getProperties());
        if (this.isFireProof()) {
            branch.setFireSpreadSpeed(0).setFlammability(0);
        }
        return branch;
    }
}

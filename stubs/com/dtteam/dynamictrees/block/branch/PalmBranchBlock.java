// Stand-in for Dynamic Trees (com.dtteam.dynamictrees.block.branch): a palm's branch.
package com.dtteam.dynamictrees.block.branch;

import net.minecraft.resources.ResourceLocation;

public class PalmBranchBlock extends BranchBlock {
    public PalmBranchBlock(final ResourceLocation name, final Properties properties) {
        super(name, properties);
    }
}

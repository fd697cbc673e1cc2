// Stand-in for Dynamic Trees (com.dtteam.dynamictrees.block.branch): a branch of some radius.
package com.dtteam.dynamictrees.block.branch;

import com.dtteam.dynamictrees.tree.family.Family;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

public class BranchBlock extends Block {
    public static final IntegerProperty RADIUS = IntegerProperty.create("radius", 1, 8);

    private Family family;

    public BranchBlock(final ResourceLocation name, final Properties properties) {
        super(properties);
    }

    @Override
    protected void createBlockStateDefinition(final StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(RADIUS);
    }

    public int getRadius(final BlockState state) {
        return state.getValue(RADIUS);
    }

    public Family getFamily() {
        return family;
    }

    public void setFamily(final Family family) {
        this.family = family;
    }

    /**
     * Both fire setters ignore their value in this stub, unlike Dynamic Trees, whose branch stores
     * them for burning.
     */
    public BranchBlock setFireSpreadSpeed(final int speed) {
        return this;
    }

    public BranchBlock setFlammability(final int flammability) {
        return this;
    }
}

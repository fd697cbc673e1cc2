// Stand-in for Dynamic Trees (com.dtteam.dynamictrees.tree.family): a tree family and its branch.
package com.dtteam.dynamictrees.tree.family;

import com.dtteam.dynamictrees.api.registry.RegistryEntry;
import com.dtteam.dynamictrees.api.registry.TypedRegistry;
import com.dtteam.dynamictrees.block.branch.BranchBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

public class Family extends RegistryEntry {
    public static final TypedRegistry<Family> REGISTRY = new TypedRegistry<>(null, TypedRegistry.newType(Family::new));

    private int primaryThickness = 1;
    private BranchBlock branch;

    public Family(final ResourceLocation name) {
        super(name);
    }

    protected BranchBlock createBranchBlock(final ResourceLocation name) {
        return new BranchBlock(name, getProperties());
    }

    /** Made when the host registers blocks. */
    public BranchBlock createBranch(final ResourceLocation name) {
        this.branch = createBranchBlock(name);
        branch.setFamily(this);
        return branch;
    }

    public BranchBlock getBranch() {
        return branch;
    }

    public BlockBehaviour.Properties getProperties() {
        // Bare default properties here; the library's family gives its branches a sound and a map
        // colour.
        return BlockBehaviour.Properties.of();
    }

    public boolean isFireProof() {
        return false;
    }

    public int getPrimaryThickness() {
        return primaryThickness;
    }

    public void setPrimaryThickness(final int primaryThickness) {
        this.primaryThickness = primaryThickness;
    }

    public record TreeActivationContext(Level level, BlockPos rootPos, BlockPos hitPos, BlockState state, Player player,
            InteractionHand hand, ItemStack heldItem, BlockHitResult hit) {
    }
}

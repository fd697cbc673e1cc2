/*
 * Bone meal that behaves like vanilla bone meal, and when one use turns a sapling into a Dynamic
 * Trees tree, it runs extra growth pulses on that new tree straight away. The item use path and
 * the dispenser behavior registered elsewhere both go through growTransitionedSapling. It also
 * gives Dynamic Trees a fertilize substance effect that uses the same pulse count.
 */
package com.solreren.dynamictrees.item;

import com.dtteam.dynamictrees.api.substance.SubstanceEffect;
import com.dtteam.dynamictrees.api.substance.SubstanceEffectProvider;
import com.dtteam.dynamictrees.block.sapling.DynamicSaplingBlock;
import com.dtteam.dynamictrees.systems.substance.FertilizeSubstance;
import com.dtteam.dynamictrees.tree.TreeHelper;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.BoneMealItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.SaplingBlock;
import net.minecraft.world.level.block.state.BlockState;

public final class HighNutrientBonemealItem extends BoneMealItem implements SubstanceEffectProvider {

    /**
     * Number of extra growth pulses, shared by item use, dispenser use and the substance effect.
     */
    public static final int GROWTH_PULSES = 5;

    public HighNutrientBonemealItem(final Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult useOn(final UseOnContext context) {
        // Read before super.useOn runs, because a successful vanilla use may replace the sapling
        // with a tree.
        final BlockState before = context.getLevel().getBlockState(context.getClickedPos());
        final InteractionResult result = super.useOn(context);
        if (result.consumesAction()) {
            growTransitionedSapling(context.getLevel(), context.getClickedPos(), before);
        }
        return result;
    }

    static void growTransitionedSapling(final Level level, final BlockPos pos, final BlockState before) {
        // Runs on the server only, and only when the block was a sapling and is now a branch
        // standing on rooty soil, which means the sapling just became a tree.
        if (!level.isClientSide && (before.getBlock() instanceof DynamicSaplingBlock || before.getBlock() instanceof SaplingBlock)
                && TreeHelper.isBranch(level.getBlockState(pos)) && TreeHelper.isRooty(level.getBlockState(pos.below()))) {
            for (int pulse = 0; pulse < GROWTH_PULSES; pulse++) {
                // Pulses start from the rooty block below the new trunk.
                TreeHelper.growPulse(level, pos.below());
            }
        }
    }

    @Override
    public SubstanceEffect getSubstanceEffect(final ItemStack stack) {
        // Fertilizes by 2, allows growth and runs the same five pulses.
        return new FertilizeSubstance().setAmount(2).setGrow(true).setPulses(GROWTH_PULSES);
    }
}

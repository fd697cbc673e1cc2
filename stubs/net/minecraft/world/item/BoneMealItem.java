// Stand-in for Minecraft (net.minecraft.world.item): bone meal on a block that it can help.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BonemealableBlock;
import net.minecraft.world.level.block.state.BlockState;

public class BoneMealItem extends Item {
    public BoneMealItem(final Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult useOn(final UseOnContext context) {
        // Unlike Minecraft, there is no fallback to growing water plants when the block cannot
        // take bone meal.
        return growCrop(context.getItemInHand(), context.getLevel(), context.getClickedPos())
                ? InteractionResult.SUCCESS : InteractionResult.PASS;
    }

    /** Bone-meals a valid target and uses one item; anything else is left alone. */
    public static boolean growCrop(final ItemStack stack, final Level level, final BlockPos pos) {
        final BlockState state = level.getBlockState(pos);
        if (state.getBlock() instanceof final BonemealableBlock target && target.isValidBonemealTarget(level, pos, state)) {
            if (level instanceof final ServerLevel server && target.isBonemealSuccess(level, level.random, pos, state)) {
                target.performBonemeal(server, level.random, pos, state);
            }
            stack.shrink(1);
            return true;
        }
        return false;
    }
}

// Stand-in for Minecraft (net.minecraft.world.level.block): a two-block plant.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockState;

public class DoublePlantBlock extends Block {
    public DoublePlantBlock(final Properties properties) {
        super(properties);
    }

    /**
     * Sets the same state in both blocks, while Minecraft gives the lower and upper blocks
     * different half values.
     */
    public static void placeAt(final LevelAccessor level, final BlockState state, final BlockPos pos, final int flags) {
        level.setBlock(pos, state, flags);
        level.setBlock(pos.above(), state, flags);
    }
}

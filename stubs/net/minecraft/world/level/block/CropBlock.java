// Stand-in for Minecraft (net.minecraft.world.level.block): a crop, here only its age property.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

/**
 * Not bone-mealable here, unlike Minecraft's crops.
 */
public class CropBlock extends Block {
    public static final IntegerProperty AGE = IntegerProperty.create("age", 0, 7);

    public CropBlock(final Properties properties) {
        super(properties);
    }

    @Override
    protected void createBlockStateDefinition(final StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(AGE);
    }
}

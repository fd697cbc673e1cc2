// Stand-in for Minecraft (net.minecraft.world.level.block): the dispenser's facing and its behaviour registry.
package net.minecraft.world.level.block;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.Direction;
import net.minecraft.core.dispenser.DispenseItemBehavior;
import net.minecraft.world.item.BoneMealItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.DirectionProperty;

public class DispenserBlock extends Block {
    public static final DirectionProperty FACING = DirectionProperty.create("facing", Direction.values());
    public static final Map<Item, DispenseItemBehavior> DISPENSER_REGISTRY = new HashMap<>();

    static {
        // Vanilla bone meal: bone-meals the block in front, using one item when it helped.
        registerBehavior(Items.BONE_MEAL, (source, stack) -> {
            // Unlike Minecraft, there is no water-plant fallback and no success or failure effect;
            // the stack returns either way.
            BoneMealItem.growCrop(stack, source.level(), source.pos().relative(source.state().getValue(FACING)));
            return stack;
        });
    }

    public DispenserBlock(final Properties properties) {
        super(properties);
    }

    public static void registerBehavior(final ItemLike item, final DispenseItemBehavior behavior) {
        DISPENSER_REGISTRY.put(item.asItem(), behavior);
    }

    @Override
    protected void createBlockStateDefinition(final StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }
}

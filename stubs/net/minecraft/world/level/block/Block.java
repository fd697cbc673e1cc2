// Stand-in for Minecraft (net.minecraft.world.level.block): a block with its state definition.
package net.minecraft.world.level.block;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.Property;

public class Block extends BlockBehaviour implements ItemLike {
    private BlockState defaultState;

    public Block(final Properties properties) {
        super(properties);
        final StateDefinition.Builder<Block, BlockState> builder = new StateDefinition.Builder<>();
        createBlockStateDefinition(builder);
        final Map<Property<?>, Comparable<?>> values = new LinkedHashMap<>();
        builder.properties().forEach(property -> values.put(property, property.getPossibleValues().get(0)));
        this.defaultState = BlockState.of(this, values);
    }

    protected void createBlockStateDefinition(final StateDefinition.Builder<Block, BlockState> builder) {
    }

    protected final void registerDefaultState(final BlockState state) {
        this.defaultState = state;
    }

    public final BlockState defaultBlockState() {
        return defaultState;
    }

    public String getDescriptionId() {
        final ResourceLocation id = BuiltInRegistries.BLOCK.getKey(this);
        return "block." + id.getNamespace() + "." + id.getPath();
    }

    @Override
    public Item asItem() {
        // Always null here; Minecraft returns the block's item, or air when it has none.
        return null;
    }

    /** Drops the stack just outside the given face of the block. */
    public static void popResourceFromFace(final Level level, final BlockPos pos, final Direction face, final ItemStack stack) {
        // Unlike Minecraft, there is no random spread, velocity or drop game rule; face UP at
        // 0,0,0 gives 0.5, 1.25, 0.5.
        level.addFreshEntity(new ItemEntity(level, pos.getX() + 0.5 + face.getStepX() * 0.75,
                pos.getY() + 0.5 + face.getStepY() * 0.75, pos.getZ() + 0.5 + face.getStepZ() * 0.75, stack));
    }

    @Override
    public String toString() {
        final ResourceLocation id = BuiltInRegistries.BLOCK.getKey(this);
        return id == null ? getClass().getSimpleName() : id.toString();
    }
}

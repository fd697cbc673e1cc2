// Stand-in for Minecraft (net.minecraft.world.level.block.state): one interned state of a block.
package net.minecraft.world.level.block.state;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.block.state.properties.Property;

public final class BlockState {
    /** Equal values of one block share one instance, so an unchanged setValue returns this. */
    private static final Map<List<Object>, BlockState> INTERNED = new HashMap<>();

    private final Block block;
    private final Map<Property<?>, Comparable<?>> values;

    private BlockState(final Block block, final Map<Property<?>, Comparable<?>> values) {
        this.block = block;
        this.values = values;
    }

    /**
     * States are interned on first use here, while Minecraft builds every state of a block up
     * front in its state definition.
     */
    public static BlockState of(final Block block, final Map<Property<?>, Comparable<?>> values) {
        return INTERNED.computeIfAbsent(List.of(block, values), key -> new BlockState(block, Map.copyOf(values)));
    }

    public Block getBlock() {
        return block;
    }

    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T getValue(final Property<T> property) {
        final Comparable<?> value = values.get(property);
        if (value == null) {
            throw new IllegalArgumentException("No property " + property.getName() + " on " + block);
        }
        return (T) value;
    }

    public <T extends Comparable<T>, V extends T> BlockState setValue(final Property<T> property, final V value) {
        if (!values.containsKey(property) || !property.getPossibleValues().contains(value)) {
            throw new IllegalArgumentException("Cannot set " + property.getName() + " to " + value + " on " + block);
        }
        final Map<Property<?>, Comparable<?>> changed = new LinkedHashMap<>(values);
        changed.put(property, value);
        return of(block, changed);
    }

    public boolean is(final Block other) {
        return block == other;
    }

    public boolean isAir() {
        return block.properties.air;
    }

    public boolean canBeReplaced() {
        return block.properties.replaceable;
    }

    public FluidState getFluidState() {
        // Every liquid block gives water here, while Minecraft asks the block for its fluid state.
        return block.properties.liquid ? FluidState.WATER : FluidState.EMPTY;
    }

    /**
     * The level, position and side are ignored and the block's solid flag decides, while Minecraft
     * tests the face's collision shape.
     */
    public boolean isFaceSturdy(final LevelReader level, final BlockPos pos, final Direction side) {
        return block.properties.solid;
    }

    public boolean canSurvive(final LevelReader level, final BlockPos pos) {
        return block.canSurvive(this, level, pos);
    }

    public boolean isRandomlyTicking() {
        return block.isRandomlyTicking(this);
    }

    public void randomTick(final ServerLevel level, final BlockPos pos, final RandomSource random) {
        block.randomTick(this, level, pos, random);
    }
}

// Stand-in for Minecraft (net.minecraft.world.level.block.state.properties).
package net.minecraft.world.level.block.state.properties;

import java.util.List;

import net.minecraft.core.Direction;

public final class DirectionProperty extends Property<Direction> {
    private DirectionProperty(final String name, final List<Direction> values) {
        super(name, values);
    }

    public static DirectionProperty create(final String name, final Direction... values) {
        return new DirectionProperty(name, List.of(values));
    }
}

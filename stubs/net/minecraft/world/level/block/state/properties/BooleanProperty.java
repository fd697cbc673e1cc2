// Stand-in for Minecraft (net.minecraft.world.level.block.state.properties).
package net.minecraft.world.level.block.state.properties;

import java.util.List;

public final class BooleanProperty extends Property<Boolean> {
    private BooleanProperty(final String name) {
        super(name, List.of(true, false));
    }

    public static BooleanProperty create(final String name) {
        return new BooleanProperty(name);
    }
}

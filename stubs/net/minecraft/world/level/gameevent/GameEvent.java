// Stand-in for Minecraft (net.minecraft.world.level.gameevent).
package net.minecraft.world.level.gameevent;

import net.minecraft.world.level.block.state.BlockState;

public record GameEvent(String name) {
    public static final GameEvent BLOCK_CHANGE = new GameEvent("block_change");

    public record Context(BlockState affectedState) {
        public static Context of(final BlockState state) {
            return new Context(state);
        }
    }
}

// Stand-in for Minecraft (net.minecraft.core): the six directions, in the game's order.
package net.minecraft.core;

import java.util.Iterator;
import java.util.List;

import net.minecraft.util.RandomSource;

public enum Direction {
    DOWN(0, -1, 0), UP(0, 1, 0), NORTH(0, 0, -1), SOUTH(0, 0, 1), WEST(-1, 0, 0), EAST(1, 0, 0);

    private final int x;
    private final int y;
    private final int z;

    Direction(final int x, final int y, final int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public int getStepX() {
        return x;
    }

    public int getStepY() {
        return y;
    }

    public int getStepZ() {
        return z;
    }

    public Direction getOpposite() {
        return values()[ordinal() ^ 1];
    }

    /**
     * Only HORIZONTAL exists here, whereas the game's Plane also has VERTICAL.
     */
    public enum Plane implements Iterable<Direction> {
        HORIZONTAL;

        private static final List<Direction> SIDES = List.of(NORTH, EAST, SOUTH, WEST);

        public Direction getRandomDirection(final RandomSource random) {
            return SIDES.get(random.nextInt(SIDES.size()));
        }

        @Override
        public Iterator<Direction> iterator() {
            return SIDES.iterator();
        }
    }
}

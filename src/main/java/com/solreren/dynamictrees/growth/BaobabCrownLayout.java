/*
 * Builds, once at class load, four immutable maps from a crown-relative position to the positions
 * a branch may grow into next. children picks one map by variation and looks the position up. A
 * position absent from the map yields an empty list. Each map has four arms, one per horizontal
 * direction. The maps differ only in which arms rise 2 or 3 blocks.
 */
package com.solreren.dynamictrees.growth;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Side-effect-free description of the upper baobab branch layout. */
public final class BaobabCrownLayout {

    public record Position(int x, int y, int z) {

        public Position offset(final int dx, final int dy, final int dz) {
            return new Position(this.x + dx, this.y + dy, this.z + dz);
        }
    }

    private static final List<Map<Position, List<Position>>> CROWNS = List.of(
            makeCrown(0), makeCrown(1), makeCrown(2), makeCrown(3));

    private BaobabCrownLayout() {
    }

    public static List<Position> children(final Position position, final int variation) {
        // floorMod keeps the index in 0..3 even for a negative variation such as a negative hash
        // code; for example, -5 selects map 3.
        return CROWNS.get(Math.floorMod(variation, CROWNS.size())).getOrDefault(position, List.of());
    }

    private static Map<Position, List<Position>> makeCrown(final int rotation) {
        final Map<Position, List<Position>> paths = new HashMap<>();
        // Arm directions as (dx, dz): north, east, south, west.
        final int[][] directions = {{0, -1}, {1, 0}, {0, 1}, {-1, 0}};

        for (int arm = 0; arm < directions.length; arm++) {
            final int dx = directions[arm][0];
            final int dz = directions[arm][1];
            // Rise alternates by arm parity: with rotation 0, arms 0 and 2 rise 2 and arms 1 and 3
            // rise 3; rotation 1 swaps them. Rotations 0 and 2, and also 1 and 3, therefore give
            // equal maps.
            final int rise = 2 + ((arm + rotation) % 2);

            Position tip = new Position(0, 0, 0);
            // Trace for arm 0 with rotation 0: out to (0,0,-2), up to (0,2,-2), out to (0,2,-4),
            // then the upright to (0,4,-4) and one more step to (0,4,-5).
            tip = extend(paths, tip, dx, 0, dz, 2);
            tip = extend(paths, tip, 0, 1, 0, rise);
            tip = extend(paths, tip, dx, 0, dz, 2);

            final Position upright = extend(paths, tip, 0, 1, 0, 2);
            extend(paths, upright, dx, 0, dz, 1);

            for (final int side : new int[]{-1, 1}) {
                // The lateral step (-dz*side, dx*side) is perpendicular to the arm; for arm 0 it
                // gives two blocks along -x and +x from the tip, each ending one block higher.
                final Position lateral = extend(paths, tip, -dz * side, 0, dx * side, 2);
                extend(paths, lateral, 0, 1, 0, 1);
            }
        }

        // Child lists are copied to immutable lists before the map itself is frozen.
        paths.replaceAll((position, children) -> List.copyOf(children));
        return Map.copyOf(paths);
    }

    private static Position extend(
            final Map<Position, List<Position>> paths,
            final Position start,
            final int dx,
            final int dy,
            final int dz,
            final int length) {
        Position current = start;
        for (int step = 0; step < length; step++) {
            final Position next = current.offset(dx, dy, dz);
            final List<Position> children = paths.computeIfAbsent(current, key -> new ArrayList<>());
            // Each step is stored at most once per parent, so a segment that two arms share
            // produces no duplicate child.
            if (!children.contains(next)) {
                children.add(next);
            }
            current = next;
        }
        return current;
    }
}

/*
 * Builds a branch skeleton for each listed species from a seed and encodes it as a compact string.
 * create runs a species routine that grows the trunk and arms as chains of unit steps on a grid.
 * Every step goes through extend and add, which record each accepted cell and its parent in the
 * shared points and children collections. compile then walks that parent-to-child graph
 * depth-first into 3-bit instructions, which create packs two per character. All draws come from
 * one seeded Random in a fixed order.
 */
package com.solreren.dynamictrees.worldgen;

import com.solreren.dynamictrees.growth.BaobabCrownLayout;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public final class WorldgenShapes {
    /**
     * Names create accepts; any other name throws IllegalArgumentException before any tree is
     * built.
     */
    public static final Set<String> SPECIES = Set.of(
            "meadow_pine",
            "meadow_yellow_pine",
            "meadow_alpine_birch",
            "alpinewhispers_arolla_pine",
            "beachparty_palm",
            "vinery_apple",
            "vinery_dark_cherry",
            "bloomingnature_aspen",
            "bloomingnature_baobab",
            "bloomingnature_blooming_oak",
            "bloomingnature_chestnut",
            "bloomingnature_cypress",
            "bloomingnature_ebony",
            "bloomingnature_fan_palm",
            "bloomingnature_fir",
            "bloomingnature_larch",
            "bloomingnature_swamp_cypress",
            "bloomingnature_swamp_oak"
    );
    /**
     * The array index of each offset is the instruction code compile emits: 0 down, 1 up, 2 and 3
     * along z, 4 and 5 along x. Reordering them changes every encoded shape.
     */
    private static final int[][] DIRECTIONS = {
            {0, -1, 0},
            {0, 1, 0},
            {0, 0, -1},
            {0, 0, 1},
            {-1, 0, 0},
            {1, 0, 0}
    };

    /**
     * Parent to children in the order add accepted them; compile walks this, so insertion order
     * fixes the instruction order.
     */
    private final Map<Point, List<Point>> children = new LinkedHashMap<>();
    /**
     * Every occupied grid cell, root included; add checks it to keep branches from touching.
     */
    private final Set<Point> points = new LinkedHashSet<>();
    private final Point root = new Point(0, 0, 0);
    private final Random random;

    private WorldgenShapes(long seed) {
        this.random = new Random(seed);
        points.add(root);
    }

    public static Shape create(String species, long seed) {
        if (!SPECIES.contains(species)) {
            throw new IllegalArgumentException("No worldgen shape for " + species);
        }
        WorldgenShapes tree = new WorldgenShapes(seed);
        // Random draws in the argument lists below run before the routine body, so they come first
        // in the seeded sequence.
        switch (species) {
            case "meadow_pine", "meadow_yellow_pine" -> tree.pine();
            case "meadow_alpine_birch" -> tree.broadleaf(7 + tree.random.nextInt(3), 3, 5);
            case "beachparty_palm" -> tree.palm(false);
            case "vinery_apple" -> tree.broadleaf(5 + tree.random.nextInt(3), 4, 3);
            case "vinery_dark_cherry" -> tree.broadleaf(6 + tree.random.nextInt(3), 4, 3);
            case "bloomingnature_baobab" -> tree.baobab();
            case "bloomingnature_aspen" -> tree.aspen();
            case "bloomingnature_blooming_oak" -> tree.broadleaf(8 + tree.random.nextInt(3), 4, 5);
            case "bloomingnature_chestnut" -> tree.broadleaf(6 + tree.random.nextInt(3), 4, 4);
            case "bloomingnature_cypress" -> tree.conifer(19 + tree.random.nextInt(4), 10, 2);
            case "bloomingnature_ebony" -> tree.broadleaf(10 + tree.random.nextInt(4), 4, 5);
            case "bloomingnature_fan_palm" -> tree.palm(true);
            case "bloomingnature_fir" -> tree.fir();
            case "bloomingnature_larch" -> tree.larch();
            case "bloomingnature_swamp_cypress" -> tree.conifer(16 + tree.random.nextInt(5), 6, 4);
            case "bloomingnature_swamp_oak" -> tree.broadleaf(5 + tree.random.nextInt(3), 5, 3);
            case "alpinewhispers_arolla_pine" -> tree.arolla();
            default -> throw new IllegalArgumentException(species);
        }

        List<Byte> instructions = new ArrayList<>();
        tree.compile(tree.root, instructions);
        // Pad to an even count so instructions can be packed two per character
        if ((instructions.size() & 1) != 0) {
            // Code 7 is the pad, so an odd list gains one trailing return.
            instructions.add((byte) 7);
        }
        String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
        StringBuilder code = new StringBuilder();
        // Each character holds two 3-bit instructions
        for (int i = 0; i < instructions.size(); i += 2) {
            // The index is first<<3 | second, at most 63; for example 6 then 5 gives 53, which is
            // '1'.
            code.append(alphabet.charAt((instructions.get(i) << 3) | instructions.get(i + 1)));
        }
        // Copied so removing the root leaves the builder's points untouched.
        Set<Point> branches = new LinkedHashSet<>(tree.points);
        branches.remove(tree.root);
        // The farthest horizontal reach of any branch cell, taken as the larger of |x| and |z|; an
        // empty set falls back to 2, which becomes 3 after the +1 below.
        int radius = branches.stream().mapToInt(p -> Math.max(Math.abs(p.x), Math.abs(p.z))).max().orElse(2);
        return new Shape(code.toString(), Math.max(2, radius + 1), Set.copyOf(branches));
    }

    /**
     * Straight trunk, a sideways kink along +x, then a 3 to 5 cell stem; the fan palm gets a
     * taller trunk and a longer kink.
     */
    private void palm(boolean fanPalm) {
        Point tip = extend(root, 0, 1, 0, fanPalm ? 7 : 6);
        tip = extend(tip, 1, 0, 0, fanPalm ? 2 : 1);
        extend(tip, 0, 1, 0, 3 + random.nextInt(3));
    }

    private void baobab() {
        Point crown = extend(root, 0, 1, 0, 13);
        // One of four layout variants, passed to every children call.
        int variation = random.nextInt(4);
        // Crown offsets are relative to the trunk top and visited breadth-first, so each from cell
        // is dequeued only after its own edge was handled.
        ArrayDeque<BaobabCrownLayout.Position> queue = new ArrayDeque<>();
        queue.add(new BaobabCrownLayout.Position(0, 0, 0));
        while (!queue.isEmpty()) {
            BaobabCrownLayout.Position current = queue.remove();
            for (BaobabCrownLayout.Position next : BaobabCrownLayout.children(current, variation)) {
                Point from = crown.move(current.x(), current.y(), current.z());
                Point to = crown.move(next.x(), next.y(), next.z());
                add(from, to);
                queue.add(next);
            }
        }
    }

    private void conifer(int height, int clearTrunk, int width) {
        extend(root, 0, 1, 0, height);
        int rotation = random.nextInt(4);
        int[][] horizontal = {{1, 0}, {0, 1}, {-1, 0}, {0, -1}};
        for (int y = clearTrunk; y < height - 1; y += 3) {
            // Tiers sit three cells apart from clearTrunk to below the tip, and reach stays
            // between 1 and width. Cypress with height 19, trunk 10 and width 2 gets tiers at 10,
            // 13 and 16 with reach 2, 2 and 1.
            int reach = Math.max(1, Math.min(width, (height - y + 1) / 3));
            for (int arm = 0; arm < 4; arm++) {
                // Every rotation still covers all four directions; it only changes the order arms
                // are added, and so the instruction order.
                int[] direction = horizontal[(arm + rotation) % 4];
                extend(new Point(0, y, 0), direction[0], 0, direction[1], reach);
            }
        }
    }

    private void pine() {
        int height = 18 + random.nextInt(4);
        extend(root, 0, 1, 0, height);
        // Tiers start nine below the tip, three apart; for height 18 they sit at 9, 12 and 15 with
        // reach 4, 3 and 2.
        for (int y = height - 9; y < height - 1; y += 3) {
            int reach = (height - y) / 3 + 1;
            for (int arm = 0; arm < 4; arm++) {
                crownArm(y, arm, reach, 0);
            }
        }
    }

    private void fir() {
        int height = 16 + random.nextInt(4);
        extend(root, 0, 1, 0, height);
        // Tiers every two cells from y 3; for height 16 reach runs from 4 at y 3 down to 1 at y
        // 13.
        for (int y = 3; y < height - 1; y += 2) {
            int reach = Math.max(1, (height - y + 1) / 3);
            for (int arm = 0; arm < 4; arm++) {
                crownArm(y, arm, reach, 0);
            }
        }
    }

    private void arolla() {
        int height = 16 + random.nextInt(4);
        extend(root, 0, 1, 0, height);
        for (int tier = 0; tier < 4; tier++) {
            int y = height - 10 + tier * 3;
            // Tiers sit 10, 7, 4 and 1 below the tip; the two middle ones reach 3 and turn up one
            // cell at the end, while the outer two reach 1 and stay flat.
            int reach = tier == 0 || tier == 3 ? 1 : 3;
            for (int arm = 0; arm < 4; arm++) {
                crownArm(y, arm, reach, reach > 1 ? 1 : 0);
            }
        }
    }

    private void aspen() {
        int height = 18 + random.nextInt(4);
        extend(root, 0, 1, 0, height);
        int rotation = random.nextInt(4);
        for (int tier = 0; tier < 5; tier++) {
            int reach = tier == 0 || tier == 4 ? 2 : 3;
            // One arm per tier, two cells apart, each turned a quarter further than the last so
            // the arms spiral, and each ends in a two-cell upturn.
            crownArm(height - 11 + tier * 2, (tier + rotation) % 4, reach, 2);
        }
    }

    private void larch() {
        int height = 19 + random.nextInt(4);
        extend(root, 0, 1, 0, height);
        int rotation = random.nextInt(4);
        int tier = 0;
        for (int y = 7; y < height - 1; y += 3) {
            int reach = Math.max(1, Math.min(4, (height - y) / 3));
            for (int side = 0; side < 2; side++) {
                // side*2 puts a tier's two arms on opposite sides, and adding tier turns the pair
                // a quarter each tier; arms of reach 3 or more droop one cell. With height 19,
                // tiers at 7, 10, 13 and 16 reach 4, 3, 2 and 1.
                crownArm(y, (rotation + tier + side * 2) % 4, reach, reach >= 3 ? -1 : 0);
            }
            tier++;
        }
    }

    /**
     * arm must be 0 to 3, picking +x, +z, -x or -z from the trunk cell at height y; a nonzero rise
     * adds that many cells at the tip, up when positive and down when negative.
     */
    private void crownArm(int y, int arm, int reach, int rise) {
        int[][] horizontal = {{1, 0}, {0, 1}, {-1, 0}, {0, -1}};
        int[] direction = horizontal[arm];
        Point tip = extend(new Point(0, y, 0), direction[0], 0, direction[1], reach);
        if (rise != 0) {
            extend(tip, 0, Integer.signum(rise), 0, Math.abs(rise));
        }
    }

    private void broadleaf(int clearTrunk, int width, int crownHeight) {
        extend(root, 0, 1, 0, clearTrunk + crownHeight);
        int[][] horizontal = {{1, 0}, {0, 1}, {-1, 0}, {0, -1}};
        int rotation = random.nextInt(4);
        for (int arm = 0; arm < 4; arm++) {
            int[] direction = horizontal[(arm + rotation) % 4];
            // Arms alternate between clearTrunk and two cells higher, so neighbouring arms start
            // at different heights.
            Point base = new Point(0, clearTrunk + (arm % 2) * 2, 0);
            Point tip = extend(base, direction[0], 0, direction[1], width - random.nextInt(2));
            tip = extend(tip, 0, 1, 0, 1 + random.nextInt(2));
            // (-dz, 0, dx) is a quarter turn of the arm direction, so a +x arm hooks toward +z.
            extend(tip, -direction[1], 0, direction[0], 1 + random.nextInt(2));
        }
    }

    /**
     * Takes up to length unit steps and stops at the first one add rejects, returning the last
     * accepted cell, or start when none was accepted; callers chain further segments from that
     * tip, so a blocked arm carries on from where it stopped.
     */
    private Point extend(Point start, int dx, int dy, int dz, int length) {
        Point point = start;
        for (int i = 0; i < length; i++) {
            Point next = point.move(dx, dy, dz);
            if (!add(point, next)) {
                break;
            }
            point = next;
        }
        return point;
    }

    // Rejects points that are taken or that would touch any branch other than their parent
    private boolean add(Point from, Point to) {
        if (points.contains(to)) {
            return false;
        }
        for (int[] direction : DIRECTIONS) {
            Point neighbor = to.move(direction[0], direction[1], direction[2]);
            // The cell it grows from is exempt, since a step always lands beside it; the first
            // step (1,y,0) off the trunk ignores (0,y,0) but is refused if (1,y+1,0) is taken.
            if (!neighbor.equals(from) && points.contains(neighbor)) {
                return false;
            }
        }
        points.add(to);
        children.computeIfAbsent(from, ignored -> new ArrayList<>()).add(to);
        return true;
    }

    // Emits direction indices 0-5, 6 to open a fork and 7 to return from it
    private void compile(Point point, List<Byte> instructions) {
        // Each child but the last is wrapped in 6 and 7, and the last follows unwrapped to
        // continue the current path; a point with a +x leaf then an up leaf emits 6, 5, 7, 1.
        // Recursion depth grows with the longest chain.
        List<Point> next = children.getOrDefault(point, List.of());
        for (int i = 0; i < next.size(); i++) {
            Point child = next.get(i);
            boolean fork = i < next.size() - 1;
            if (fork) {
                instructions.add((byte) 6);
            }
            // Finds the DIRECTIONS index whose offset leads from point to child.
            for (byte direction = 0; direction < DIRECTIONS.length; direction++) {
                int[] delta = DIRECTIONS[direction];
                if (point.move(delta[0], delta[1], delta[2]).equals(child)) {
                    instructions.add(direction);
                    break;
                }
            }
            compile(child, instructions);
            if (fork) {
                instructions.add((byte) 7);
            }
        }
    }

    /**
     * A grid cell relative to the tree base; move returns a new cell and leaves this one
     * unchanged.
     */
    public record Point(int x, int y, int z) {
        Point move(int dx, int dy, int dz) {
            return new Point(x + dx, y + dy, z + dz);
        }
    }

    /**
     * code is the packed instruction string, radius the horizontal extent plus margin, branches
     * every cell but the root as an unmodifiable set.
     */
    public record Shape(String code, int radius, Set<Point> branches) {
    }
}

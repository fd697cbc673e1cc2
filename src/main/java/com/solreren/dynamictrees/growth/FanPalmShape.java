/*
 * Integer shape rules for the fan palm: bends marks the layer 7 above the root, within distance 1
 * of its column, where growth turns sideways. hydrationAt gives leaf hydration by offset, and
 * leafOutput how much passes on per step.
 */
package com.solreren.dynamictrees.growth;

/** Pure shape rules for the fan palm. */
public final class FanPalmShape {

    private FanPalmShape() {
    }

    public static boolean bends(final int relativeHeight, final int horizontalDistance) {
        return relativeHeight == 7 && horizontalDistance < 2;
    }

    public static int leafOutput(final int hydration, final int verticalStep) {
        if (verticalStep > 0) {
            return Math.max(0, hydration - 2);
        }
        if (verticalStep < 0) {
            // A downward step passes on 1 only from hydration 3; for example, hydrationAt(0,1,1)
            // is 3, so the leaf below it gets 1.
            return hydration == 3 ? 1 : 0;
        }
        return Math.max(0, hydration - 1);
    }

    public static int hydrationAt(final int x, final int y, final int z) {
        final int distance = Math.abs(x) + Math.abs(z);
        return switch (y) {
            case 0 -> distance == 1 ? 1 : 0;
            case 1 -> Math.max(0, 4 - distance);
            case 2 -> Math.max(0, 2 - distance);
            default -> 0;
        };
    }
}

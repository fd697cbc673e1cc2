// Stand-in for Dynamic Trees (com.dtteam.dynamictrees.api.cell): a leaf's hydration from its six neighbours' cells.
package com.dtteam.dynamictrees.api.cell;

@FunctionalInterface
public interface CellSolver {
    /** The cells are indexed by the ordinal of the side their block lies on. */
    int solve(Cell[] cells);
}

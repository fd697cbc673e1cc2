// Stand-in for Dynamic Trees (com.dtteam.dynamictrees.api.cell): the cell that passes nothing.
package com.dtteam.dynamictrees.api.cell;

import net.minecraft.core.Direction;

public final class CellNull implements Cell {
    public static final CellNull NULL_CELL = new CellNull();

    private CellNull() {
    }

    @Override
    public int getValue() {
        return 0;
    }

    @Override
    public int getValueFromSide(final Direction side) {
        return 0;
    }
}

// Stand-in for Dynamic Trees (com.dtteam.dynamictrees.api.cell): the hydration a block passes to its neighbours.
package com.dtteam.dynamictrees.api.cell;

import net.minecraft.core.Direction;

public interface Cell {
    int getValue();

    int getValueFromSide(Direction side);
}

// Stand-in for Dynamic Trees (com.dtteam.dynamictrees.systems.growthlogic): a species' growth logic kit.
package com.dtteam.dynamictrees.systems.growthlogic;

import com.dtteam.dynamictrees.systems.growthlogic.context.DirectionSelectionContext;
import com.dtteam.dynamictrees.systems.growthlogic.context.PositionalSpeciesContext;

import net.minecraft.core.Direction;

/**
 * Only the kit; the library's configuration also carries property values.
 */
public record GrowthLogicKitConfiguration(GrowthLogicKit kit) {
    public Direction selectNewDirection(final DirectionSelectionContext context) {
        return kit.selectNewDirection(this, context);
    }

    public float getEnergy(final PositionalSpeciesContext context) {
        return kit.getEnergy(this, context);
    }
}

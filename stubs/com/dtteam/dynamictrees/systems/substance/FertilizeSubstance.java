// Stand-in for Dynamic Trees (com.dtteam.dynamictrees.systems.substance): fertilizes a tree and grows it some pulses.
package com.dtteam.dynamictrees.systems.substance;

import com.dtteam.dynamictrees.api.substance.SubstanceEffect;
import com.dtteam.dynamictrees.tree.TreeHelper;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public class FertilizeSubstance implements SubstanceEffect {
    private int amount = 2;
    private boolean grow;
    private Supplier<Integer> pulses = () -> 1;

    public FertilizeSubstance setAmount(final int amount) {
        this.amount = amount;
        return this;
    }

    public FertilizeSubstance setGrow(final boolean grow) {
        this.grow = grow;
        return this;
    }

    public FertilizeSubstance setPulses(final int pulses) {
        return setPulses(() -> pulses);
    }

    public FertilizeSubstance setPulses(final Supplier<Integer> pulses) {
        this.pulses = pulses;
        return this;
    }

    @Override
    public boolean apply(final Level level, final BlockPos rootPos) {
        // Never uses amount, which the library's version adds to the rooty soil's fertility.
        if (grow) {
            for (int pulse = pulses.get(); pulse > 0; pulse--) {
                TreeHelper.growPulse(level, rootPos);
            }
        }
        return true;
    }
}

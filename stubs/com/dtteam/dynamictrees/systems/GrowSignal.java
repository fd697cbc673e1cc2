// Stand-in for Dynamic Trees (com.dtteam.dynamictrees.systems): the signal that climbs a tree to grow it.
package com.dtteam.dynamictrees.systems;

import com.dtteam.dynamictrees.tree.species.Species;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;

public class GrowSignal {
    public final BlockPos rootPos;
    public final RandomSource rand;
    public float energy;
    public float radius;
    public Direction dir = Direction.UP;
    public int numTurns;
    public int numSteps;
    private final Species species;

    public GrowSignal(final Species species, final BlockPos rootPos, final float energy, final RandomSource rand) {
        this.species = species;
        this.rootPos = rootPos;
        this.energy = energy;
        this.rand = rand;
    }

    public Species getSpecies() {
        return species;
    }

    /** Spends one energy for one step; false once the energy is used up. */
    public boolean step() {
        numSteps++;
        energy -= 1;
        return energy > 0;
    }

    public void doTurn(final Direction direction) {
        if (direction != dir) {
            numTurns++;
            dir = direction;
        }
    }
}

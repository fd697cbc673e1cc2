// Stand-in for Dynamic Trees (com.dtteam.dynamictrees.systems.growthlogic.context).
package com.dtteam.dynamictrees.systems.growthlogic.context;

public class DirectionManipulationContext extends DirectionSelectionContext {
    private final int[] probMap;

    public DirectionManipulationContext(final DirectionSelectionContext context, final int[] probMap) {
        super(context.level(), context.pos(), context.species(), context.branch(), context.signal());
        this.probMap = probMap;
    }

    public int[] probMap() {
        return probMap;
    }
}

// Stand-in for Dynamic Trees (com.dtteam.dynamictrees.api.network): the inspectors of one tree walk.
package com.dtteam.dynamictrees.api.network;

import java.util.List;

public class MapSignal {
    private final List<NodeInspector> inspectors;

    public MapSignal(final NodeInspector... inspectors) {
        this.inspectors = List.of(inspectors);
    }

    public List<NodeInspector> getInspectors() {
        return inspectors;
    }
}

// Stand-in for Dynamic Trees (com.dtteam.dynamictrees.config): the server settings the mod reads.
package com.dtteam.dynamictrees.config;

import com.dtteam.dynamictrees.tree.species.SwampSpecies;

public final class DTConfigs {
    public static final Server SERVER = new Server();

    private DTConfigs() {
    }

    /**
     * Fixed defaults here; Dynamic Trees reads these from its server config file.
     */
    public static final class Server {
        public final Value<Integer> boneMealGrowthPulses = new Value<>(1);
        public final Value<Boolean> worldGen = new Value<>(true);
        public final Value<SwampSpecies.WaterSurfaceGenerationState> swampOaksInWater =
                new Value<>(SwampSpecies.WaterSurfaceGenerationState.ROOTED);
    }

    public static final class Value<T> {
        private T value;

        Value(final T value) {
            this.value = value;
        }

        public T get() {
            return value;
        }

        public void set(final T value) {
            this.value = value;
        }
    }
}

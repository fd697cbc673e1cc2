// Stand-in for Mojang's codec library (com.mojang.serialization): the JSON format, the only one decoded here.
package com.mojang.serialization;

public final class JsonOps {
    public static final JsonOps INSTANCE = new JsonOps();

    private JsonOps() {
    }
}

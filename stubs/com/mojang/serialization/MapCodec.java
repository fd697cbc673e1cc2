// Stand-in for Mojang's codec library (com.mojang.serialization): decodes the fields of a JSON object.
package com.mojang.serialization;

import com.google.gson.JsonObject;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.function.Function;

@FunctionalInterface
public interface MapCodec<A> {
    DataResult<A> decode(JsonObject object);

    default Codec<A> codec() {
        return json -> json.isJsonObject() ? decode(json.getAsJsonObject()) : DataResult.error("Not an object: " + json);
    }

    default <O> RecordCodecBuilder<O, A> forGetter(final Function<O, A> getter) {
        return new RecordCodecBuilder<>(this);
    }
}

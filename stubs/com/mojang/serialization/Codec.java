// Stand-in for Mojang's codec library (com.mojang.serialization): decodes JSON values.
package com.mojang.serialization;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@FunctionalInterface
public interface Codec<A> {
    /**
     * Only a JSON boolean decodes here, whereas the library's JsonOps also reads a number as a
     * boolean, true when it is not zero.
     */
    Codec<Boolean> BOOL = json -> json.isJsonPrimitive() && json.getAsJsonPrimitive().isBoolean()
            ? DataResult.success(json.getAsBoolean()) : DataResult.error("Not a boolean: " + json);

    DataResult<A> decode(JsonElement json);

    /**
     * The ops argument is ignored and the element is decoded directly, whereas the library reads
     * the input through the given ops.
     */
    default DataResult<A> parse(final JsonOps ops, final JsonElement json) {
        return decode(json);
    }

    static Codec<Float> floatRange(final float min, final float max) {
        return json -> {
            if (!json.isJsonPrimitive() || !json.getAsJsonPrimitive().isNumber()) {
                return DataResult.error("Not a number: " + json);
            }
            final float value = json.getAsFloat();
            return value >= min && value <= max ? DataResult.success(value)
                    : DataResult.error("Value " + value + " outside of range [" + min + ":" + max + "]");
        };
    }

    static <K, V> Codec<Map<K, V>> unboundedMap(final Codec<K> keys, final Codec<V> values) {
        return json -> {
            if (!json.isJsonObject()) {
                return DataResult.error("Not a map: " + json);
            }
            final Map<K, V> map = new LinkedHashMap<>();
            for (final Map.Entry<String, JsonElement> entry : json.getAsJsonObject().entrySet()) {
                final DataResult<K> key = keys.decode(new com.google.gson.JsonPrimitive(entry.getKey()));
                final DataResult<V> value = values.decode(entry.getValue());
                if (key.isError() || value.isError()) {
                    return DataResult.error(key.isError() ? key.message() : value.message());
                }
                map.put(key.getOrThrow(), value.getOrThrow());
            }
            return DataResult.success(map);
        };
    }

    default Codec<List<A>> listOf() {
        return json -> {
            if (!json.isJsonArray()) {
                return DataResult.error("Not a list: " + json);
            }
            final List<A> list = new ArrayList<>();
            for (final JsonElement element : json.getAsJsonArray()) {
                final DataResult<A> value = decode(element);
                if (value.isError()) {
                    return DataResult.error(value.message());
                }
                list.add(value.getOrThrow());
            }
            return DataResult.success(list);
        };
    }

    default MapCodec<A> fieldOf(final String name) {
        return object -> object.has(name) ? decode(object.get(name)) : DataResult.error("No key " + name + " in " + object);
    }

    default MapCodec<A> optionalFieldOf(final String name, final A defaultValue) {
        return object -> object.has(name) ? decode(object.get(name)) : DataResult.success(defaultValue);
    }
}

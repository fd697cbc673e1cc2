// Stand-in for Mojang's codec library (com.mojang.serialization): a decoded value or an error message.
package com.mojang.serialization;

import java.util.function.Function;

public final class DataResult<A> {
    private final A value;
    private final String error;

    private DataResult(final A value, final String error) {
        this.value = value;
        this.error = error;
    }

    public static <A> DataResult<A> success(final A value) {
        return new DataResult<>(value, null);
    }

    /**
     * Takes the message itself, whereas the library's error takes a Supplier of it and can also
     * carry a partial result.
     */
    public static <A> DataResult<A> error(final String message) {
        return new DataResult<>(null, message);
    }

    public boolean isError() {
        return error != null;
    }

    public String message() {
        return error;
    }

    public <B> DataResult<B> flatMap(final Function<A, DataResult<B>> next) {
        return error != null ? error(error) : next.apply(value);
    }

    public A getOrThrow() {
        if (error != null) {
            throw new IllegalStateException(error);
        }
        return value;
    }
}

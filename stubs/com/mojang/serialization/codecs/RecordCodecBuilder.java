// Stand-in for Mojang's codec library (com.mojang.serialization.codecs): record codecs of three or four fields.
package com.mojang.serialization.codecs;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.MapCodec;

import java.util.function.Function;

public final class RecordCodecBuilder<O, F> {
    private final MapCodec<F> field;

    public RecordCodecBuilder(final MapCodec<F> field) {
        this.field = field;
    }

    public static <O> Codec<O> create(final Function<Instance<O>, RecordCodecBuilder<O, O>> builder) {
        return mapCodec(builder).codec();
    }

    public static <O> MapCodec<O> mapCodec(final Function<Instance<O>, RecordCodecBuilder<O, O>> builder) {
        return builder.apply(new Instance<>()).field;
    }

    public interface Function3<A, B, C, R> {
        R apply(A a, B b, C c);
    }

    public interface Function4<A, B, C, D, R> {
        R apply(A a, B b, C c, D d);
    }

    /**
     * Only three- and four-field groups exist here, whereas the library's Instance groups up to
     * sixteen fields.
     */
    public static final class Instance<O> {
        public <A, B, C> P3<O, A, B, C> group(final RecordCodecBuilder<O, A> a, final RecordCodecBuilder<O, B> b,
                final RecordCodecBuilder<O, C> c) {
            return new P3<>(a.field, b.field, c.field);
        }

        public <A, B, C, D> P4<O, A, B, C, D> group(final RecordCodecBuilder<O, A> a, final RecordCodecBuilder<O, B> b,
                final RecordCodecBuilder<O, C> c, final RecordCodecBuilder<O, D> d) {
            return new P4<>(a.field, b.field, c.field, d.field);
        }
    }

    public record P3<O, A, B, C>(MapCodec<A> a, MapCodec<B> b, MapCodec<C> c) {
        public RecordCodecBuilder<O, O> apply(final Instance<O> instance, final Function3<A, B, C, O> function) {
            // Fields decode in order and the first failure ends decoding, so errors in later
            // fields are lost, whereas the library reports the errors of every failing field.
            return new RecordCodecBuilder<>(object -> a.decode(object).flatMap(va -> b.decode(object)
                    .flatMap(vb -> c.decode(object).flatMap(vc -> DataResult.success(function.apply(va, vb, vc))))));
        }
    }

    public record P4<O, A, B, C, D>(MapCodec<A> a, MapCodec<B> b, MapCodec<C> c, MapCodec<D> d) {
        public RecordCodecBuilder<O, O> apply(final Instance<O> instance, final Function4<A, B, C, D, O> function) {
            return new RecordCodecBuilder<>(object -> a.decode(object).flatMap(va -> b.decode(object).flatMap(vb -> c
                    .decode(object).flatMap(vc -> d.decode(object).flatMap(vd -> DataResult.success(function.apply(va, vb, vc, vd)))))));
        }
    }
}

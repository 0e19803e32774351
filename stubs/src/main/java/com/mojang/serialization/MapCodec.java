// Stand-in for DataFixerUpper's MapCodec: only what the mod uses.
package com.mojang.serialization;

import com.google.gson.JsonObject;

import java.util.function.BiConsumer;
import java.util.function.Function;

/** Reads and writes values of one type as fields of a JSON object. */
public record MapCodec<A>(Function<JsonObject, A> decoder, BiConsumer<A, JsonObject> encoder) {
    public <S> MapCodec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) { return new MapCodec<>(json -> to.apply(decoder.apply(json)), (value, json) -> encoder.accept(from.apply(value), json)); }
}

// Stand-in for DataFixerUpper's Codec: only what the mod uses.
package com.mojang.serialization;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import java.util.function.Function;

/** Reads and writes values of one type as JSON. */
public record Codec<A>(Function<JsonElement, A> decoder, Function<A, JsonElement> encoder) {
    public static final Codec<String> STRING = new Codec<>(JsonElement::getAsString, JsonPrimitive::new);

    /** The value stored under the name in a JSON object. */
    public MapCodec<A> fieldOf(String name) { return new MapCodec<>(json -> decoder.apply(json.get(name)), (value, json) -> json.add(name, encoder.apply(value))); }
}

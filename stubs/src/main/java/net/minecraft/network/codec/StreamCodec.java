// Stand-in for Minecraft's StreamCodec: only what the mod uses.
package net.minecraft.network.codec;

/** Writes values of type V to buffers of type B and reads them back. */
public interface StreamCodec<B, V> {
    V decode(B buffer);

    void encode(B buffer, V value);

    static <B, V> StreamCodec<B, V> of(Encoder<B, V> encoder, Decoder<B, V> decoder) {
        return new StreamCodec<>() {
            @Override public V decode(B buffer) { return decoder.decode(buffer); }

            @Override public void encode(B buffer, V value) { encoder.encode(buffer, value); }
        };
    }

    /** Writes one value. */
    @FunctionalInterface
    interface Encoder<B, V> {
        void encode(B buffer, V value);
    }

    /** Reads one value. */
    @FunctionalInterface
    interface Decoder<B, V> {
        V decode(B buffer);
    }
}

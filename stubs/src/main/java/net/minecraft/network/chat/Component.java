// Stand-in for Minecraft's Component: only what the mod uses.
package net.minecraft.network.chat;

/** A piece of chat text. */
public interface Component {
    /** The plain text: the literal text, or the key of translatable text. */
    String getString();

    static MutableComponent translatable(String key) { return new MutableComponent(key); }

    static MutableComponent translatable(String key, Object... args) { return new MutableComponent(key, args); }

    static MutableComponent literal(String text) { return new MutableComponent(text); }

    static MutableComponent empty() { return literal(""); }
}

// Stand-in for Minecraft's Holder: only what the mod uses.
package net.minecraft.core;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

/** A reference to a (usually registered) value, carrying the tags bound to it. */
public interface Holder<T> {
    T value();

    boolean is(TagKey<T> tag);

    static <T> Holder<T> direct(T value) { return new Reference<>(null, value); }

    /** The holder of one registry entry (key is null for a direct holder). */
    final class Reference<T> implements Holder<T> {
        private final ResourceKey<T> key;
        private final T value;
        private final Set<TagKey<T>> tags = new HashSet<>();

        public Reference(ResourceKey<T> key, T value) {
            this.key = key;
            this.value = value;
        }

        public ResourceKey<T> key() { return key; }

        @Override public T value() { return value; }

        @Override public boolean is(TagKey<T> tag) { return tags.contains(tag); }

        /** Adds tags to this entry (the game binds them from data packs). */
        public Reference<T> bindTags(Collection<TagKey<T>> more) { tags.addAll(more); return this; }

        @Override public String toString() { return "Reference{" + key + "=" + value + "}"; }
    }
}

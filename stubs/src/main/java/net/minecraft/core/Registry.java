// Stand-in for Minecraft's Registry: only what the mod uses.
package net.minecraft.core;

import java.util.Set;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** Values keyed by ResourceLocation, in registration order. */
public interface Registry<T> extends Iterable<T>, HolderLookup.RegistryLookup<T> {
    ResourceKey<? extends Registry<T>> key();

    /** The value under the id, or null. */
    T get(ResourceLocation id);

    /** The id of the value, or null when unregistered. */
    ResourceLocation getKey(T value);

    boolean containsKey(ResourceLocation id);

    /** The registration index of the value, or -1. */
    int getId(T value);

    T byId(int id);

    Set<ResourceLocation> keySet();

    Holder<T> wrapAsHolder(T value);

    Holder.Reference<T> register(ResourceKey<T> key, T value);

    static <V, T extends V> T register(Registry<V> registry, ResourceLocation id, T value) {
        registry.register(ResourceKey.create(registry.key(), id), value);
        return value;
    }

    static <T> Holder.Reference<T> registerForHolder(Registry<T> registry, ResourceLocation id, T value) { return registry.register(ResourceKey.create(registry.key(), id), value); }
}

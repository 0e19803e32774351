// Stand-in for Minecraft's MappedRegistry: only what the mod uses.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** A registry backed by maps; registering an id twice fails. */
public class MappedRegistry<T> implements Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, Holder.Reference<T>> byLocation = new LinkedHashMap<>();
    private final Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();
    private final List<T> byId = new ArrayList<>();

    public MappedRegistry(ResourceKey<? extends Registry<T>> key) { this.key = key; }

    @Override public ResourceKey<? extends Registry<T>> key() { return key; }

    /**
     * There is no frozen check here, so entries can be added at any time; the game's registry
     * rejects registration once it is frozen.
     */
    @Override public Holder.Reference<T> register(ResourceKey<T> entry, T value) {
        if (byLocation.containsKey(entry.location())) throw new IllegalStateException("Duplicate registration of " + entry.location() + " in " + key.location());
        Holder.Reference<T> holder = new Holder.Reference<>(entry, value);
        byLocation.put(entry.location(), holder);
        byValue.put(value, holder);
        byId.add(value);
        return holder;
    }

    @Override public T get(ResourceLocation id) { Holder.Reference<T> h = byLocation.get(id); return h == null ? null : h.value(); }

    @Override public ResourceLocation getKey(T value) { Holder.Reference<T> h = byValue.get(value); return h == null ? null : h.key().location(); }

    @Override public boolean containsKey(ResourceLocation id) { return byLocation.containsKey(id); }

    @Override public int getId(T value) { return byValue.containsKey(value) ? byId.indexOf(value) : -1; }

    @Override public T byId(int id) { return id >= 0 && id < byId.size() ? byId.get(id) : null; }

    @Override public Set<ResourceLocation> keySet() { return byLocation.keySet(); }

    @Override public Holder<T> wrapAsHolder(T value) { Holder.Reference<T> h = byValue.get(value); return h == null ? Holder.direct(value) : h; }

    /**
     * A missing key gives NoSuchElementException in this stub, unlike the game, which throws
     * IllegalStateException.
     */
    @Override public Holder.Reference<T> getOrThrow(ResourceKey<T> entry) {
        Holder.Reference<T> h = byLocation.get(entry.location());
        if (h == null) throw new NoSuchElementException("Missing " + entry);
        return h;
    }

    @Override public Iterator<T> iterator() { return byId.iterator(); }

    @Override public String toString() { return "Registry[" + key.location() + "]"; }
}

// Stand-in for NeoForge's DeferredHolder: only what the mod uses.
package net.neoforged.neoforge.registries;

import java.util.Objects;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;

/** An entry a DeferredRegister creates and registers when its registry is filled. */
public class DeferredHolder<R, T extends R> implements Supplier<T> {
    private final ResourceLocation id;
    private final Supplier<? extends T> factory;
    private T value;

    DeferredHolder(ResourceLocation id, Supplier<? extends T> factory) {
        this.id = id;
        this.factory = factory;
    }

    void register(Registry<R> registry) { value = Registry.register(registry, id, factory.get()); }

    public T get() { return Objects.requireNonNull(value, () -> "Not registered yet: " + id); }
}

// Stand-in for Minecraft's ResourceKey: only what the mod uses.
package net.minecraft.resources;

import net.minecraft.core.Registry;

/** The id of an entry inside a given registry. */
public record ResourceKey<T>(ResourceLocation registry, ResourceLocation location) {
    private static final ResourceLocation ROOT = ResourceLocation.withDefaultNamespace("root");

    public static <T> ResourceKey<T> create(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) { return new ResourceKey<>(registry.location(), location); }

    public static <T> ResourceKey<Registry<T>> createRegistryKey(ResourceLocation location) { return new ResourceKey<>(ROOT, location); }

    @Override public String toString() { return "ResourceKey[" + registry + " / " + location + "]"; }
}

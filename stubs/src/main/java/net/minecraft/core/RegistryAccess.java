// Stand-in for Minecraft's RegistryAccess: only what the mod uses.
package net.minecraft.core;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;

/** Access to the registries of a world; here all of them live in {@link BuiltInRegistries}. */
public class RegistryAccess {
    @SuppressWarnings("unchecked")
    public <T> HolderLookup.RegistryLookup<T> lookupOrThrow(ResourceKey<? extends Registry<? extends T>> key) {
        Registry<?> registry = BuiltInRegistries.REGISTRY.get(key.location());
        if (registry == null) throw new IllegalStateException("Missing registry " + key.location());
        return (HolderLookup.RegistryLookup<T>) registry;
    }
}

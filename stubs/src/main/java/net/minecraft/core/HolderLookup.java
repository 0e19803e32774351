// Stand-in for Minecraft's HolderLookup: only what the mod uses.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;

/** Look-ups of registry entries by key. */
public interface HolderLookup {
    /** The entries of one registry. */
    interface RegistryLookup<T> {
        Holder.Reference<T> getOrThrow(ResourceKey<T> key);
    }
}

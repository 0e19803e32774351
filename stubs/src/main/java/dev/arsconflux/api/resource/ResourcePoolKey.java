// Replacement for Ars Conflux's ResourcePoolKey: only what the mod uses.
package dev.arsconflux.api.resource;

/** Names one pool of a resource, e.g. one player's soul energy. */
public record ResourcePoolKey(String pool, Object holder) {
    public static ResourcePoolKey of(String pool, Object holder) {
        return new ResourcePoolKey(pool, holder);
    }
}

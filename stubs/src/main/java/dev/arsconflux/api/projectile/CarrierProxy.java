// Replacement for Ars Conflux's CarrierProxy: only what the mod uses.
package dev.arsconflux.api.projectile;

/** Marks an entity that flies in place of an Ars carrier projectile. */
public interface CarrierProxy {
}

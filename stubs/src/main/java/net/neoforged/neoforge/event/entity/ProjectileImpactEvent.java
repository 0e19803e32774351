// Stand-in for NeoForge's ProjectileImpactEvent: only what the mod uses.
package net.neoforged.neoforge.event.entity;

import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.phys.HitResult;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

/** Posted before a projectile handles a hit; cancelling it skips the hit. */
public class ProjectileImpactEvent extends Event implements ICancellableEvent {
    private final Projectile projectile;
    private final HitResult result;

    public ProjectileImpactEvent(Projectile projectile, HitResult result) {
        this.projectile = projectile;
        this.result = result;
    }

}

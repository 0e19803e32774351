// Stand-in for NeoForge's EventHooks: only what the mod uses.
package net.neoforged.neoforge.event;

import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.phys.HitResult;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.ProjectileImpactEvent;

/** Posts game events on NeoForge.EVENT_BUS. */
public final class EventHooks {
    private EventHooks() {}

    /** True when a listener cancelled the impact. */
    public static boolean onProjectileImpact(Projectile projectile, HitResult result) { return NeoForge.EVENT_BUS.post(new ProjectileImpactEvent(projectile, result)).isCanceled(); }
}

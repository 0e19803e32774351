// Replacement for Ars Conflux's ImpactTriggers: only what the mod uses.
package dev.arsconflux.api.projectile;

import java.util.function.BooleanSupplier;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.HitResult;

/** Decides whether a projectile's own hit goes on to resolve the rest of its Ars spell. */
public final class ImpactTriggers {
    /** Which hits trigger: any activation, or only those that damaged an entity. */
    public enum Policy { ACTIVATION, ENTITY_DAMAGE }

    private static final ThreadLocal<boolean[]> DAMAGED = new ThreadLocal<>();

    private ImpactTriggers() {}

    /** Runs the projectile's own hit and reports whether the policy lets the Ars spell resolve there. */
    public static boolean resolve(HitResult hit, Policy policy, Runnable nativeHit) {
        boolean[] outer = DAMAGED.get();
        boolean[] damaged = {false};
        DAMAGED.set(damaged);
        try {
            nativeHit.run();
        } finally {
            DAMAGED.set(outer);
        }
        return hit.getType() != HitResult.Type.MISS && (policy == Policy.ACTIVATION || damaged[0]);
    }

    /** Runs a projectile's hurt call, noting for the surrounding {@link #resolve} when it hurt. */
    public static boolean damage(Entity target, BooleanSupplier hurt) {
        boolean hurtDone = hurt.getAsBoolean();
        boolean[] damaged = DAMAGED.get();
        if (hurtDone && damaged != null) damaged[0] = true;
        return hurtDone;
    }
}

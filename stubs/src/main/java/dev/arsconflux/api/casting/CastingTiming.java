// Replacement for Ars Conflux's CastingTiming: only what the mod uses.
package dev.arsconflux.api.casting;

import net.minecraft.world.entity.LivingEntity;

/** Cast timings adjusted for the caster. */
public final class CastingTiming {
    private CastingTiming() {}

    /** The cooldown this caster serves for a base length; this host has no cooldown modifiers, so it is the base, never negative. */
    public static int cooldownTicks(LivingEntity caster, int ticks) {
        return Math.max(0, ticks);
    }
}

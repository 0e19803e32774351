// Replacement for Ars Conflux's MovementLimits: only what the mod uses.
package dev.arsconflux.api.casting;

import java.util.Map;
import java.util.WeakHashMap;

/** Slowdowns applied to one movement-input event: the strongest one wins instead of all multiplying. */
public final class MovementLimits {
    private static final Map<Object, Float> APPLIED = new WeakHashMap<>();

    private MovementLimits() {}

    /** The factor to apply now so the event's input ends up scaled by the smallest limit asked for. */
    public static float multiplier(Object event, float limit) {
        float applied = APPLIED.getOrDefault(event, 1F);
        float target = Math.max(0F, Math.min(applied, limit));
        APPLIED.put(event, target);
        return applied == 0F ? 0F : target / applied;
    }
}

// Replacement for Ars Conflux's ActiveCastPolicy: only what the mod uses.
package dev.arsconflux.api.casting;

import com.hollingsworth.arsnouveau.api.spell.SpellContext;

/** How a cast was released: chanting is true when a provider chanted for it. */
public record ActiveCastPolicy(boolean chanting) {
    /** The policy the Ars context was released under; casts not released by {@link ActiveCasts} do not chant. */
    public static ActiveCastPolicy of(SpellContext context) {
        return ActiveCasts.policy(context);
    }
}

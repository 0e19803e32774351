// Replacement for Ars Conflux's ActiveCastProvider: only what the mod uses.
package dev.arsconflux.api.casting;

import com.hollingsworth.arsnouveau.api.spell.Spell;

import java.util.List;
import java.util.UUID;

/** Takes part in casts of the spells it supports: may refuse them, chant before them, and hears their release. */
public interface ActiveCastProvider {
    boolean supports(Spell spell);

    /** False lets the cast be refused, with {@link #rejection} saying why. */
    boolean allowed(ActiveCastRequest request);

    /** Why the cast is refused, or null. */
    CastRejection rejection(ActiveCastRequest request);

    boolean chantingEnabled(ActiveCastRequest request);

    /** The chant lengths this provider adds, in ticks; a cast chants for their sum over its providers. */
    List<Integer> chantTicks(ActiveCastRequest request);

    /** Called when the chant starts, every 20 ticks, and with remaining 0 when it ends or stops. */
    void chantProgress(ActiveCastRequest request, UUID token, int duration, int remaining);

    /** Called after the spell was cast, with the recipes it released. */
    void released(ActiveCastRequest request, List<Spell> recipes);

    /** The cooldowns this provider keeps for the cast. */
    List<CooldownQuote> cooldowns(ActiveCastRequest request);
}

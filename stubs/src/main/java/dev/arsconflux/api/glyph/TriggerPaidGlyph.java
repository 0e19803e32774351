// Replacement for Ars Conflux's TriggerPaidGlyph: only what the mod uses.
package dev.arsconflux.api.glyph;

import com.hollingsworth.arsnouveau.api.spell.AbstractAugment;
import com.hollingsworth.arsnouveau.api.spell.SpellContext;

import dev.arsconflux.api.resource.ResourceCharge;

import java.util.List;

/** A glyph that pays its own cost each time it fires, instead of Ars mana up front. */
public interface TriggerPaidGlyph {
    /** The price of its first activation with these augments, checked before the cast; null is free. */
    ResourceCharge firstCharge(SpellContext context, List<AbstractAugment> augments);
}

// Replacement for Ars Conflux's ArsSpellAccess: only what the mod uses.
package dev.arsconflux.api.glyph;

import com.hollingsworth.arsnouveau.api.spell.AbstractSpellPart;
import com.hollingsworth.arsnouveau.api.spell.Spell;
import com.hollingsworth.arsnouveau.api.spell.SpellContext;
import com.hollingsworth.arsnouveau.api.spell.SpellResolver;
import com.hollingsworth.arsnouveau.common.entity.EntityProjectileSpell;

import net.minecraft.server.level.ServerLevel;

/** Reads Ars spell objects. */
public final class ArsSpellAccess {
    private ArsSpellAccess() {}

    /** The server level the Ars context casts in, or null on the client. */
    public static ServerLevel level(SpellContext context) {
        return context.getLevel() instanceof ServerLevel level ? level : null;
    }

    public static Iterable<AbstractSpellPart> parts(Spell spell) {
        return spell.recipe;
    }

    public static SpellResolver resolver(EntityProjectileSpell carrier) {
        return carrier.spellResolver;
    }
}

// Stand-in for Ars Nouveau's SpellValidationError: only what the mod uses.
package com.hollingsworth.arsnouveau.api.spell;

import net.minecraft.network.chat.MutableComponent;

/** One problem found in a spell recipe, at a position. */
public interface SpellValidationError {
    int getPosition();

    AbstractSpellPart getSpellPart();

    MutableComponent makeTextComponentExisting();

    MutableComponent makeTextComponentAdding();
}

// Stand-in for Ars Nouveau's SpellTier: only what the mod uses.
package com.hollingsworth.arsnouveau.api.spell;

/** The tier a glyph belongs to. */
public final class SpellTier {
    public static final SpellTier ONE = new SpellTier(1);
    public final int value;

    private SpellTier(int value) {
        this.value = value;
    }
}

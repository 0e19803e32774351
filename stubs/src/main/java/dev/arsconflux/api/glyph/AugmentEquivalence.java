// Replacement for Ars Conflux's AugmentEquivalence: only what the mod uses.
package dev.arsconflux.api.glyph;

import com.hollingsworth.arsnouveau.api.spell.AbstractAugment;
import com.hollingsworth.arsnouveau.api.spell.AbstractSpellPart;

import java.util.List;

/** Counts augments by kind: any part registered under the same id counts as that augment. */
public final class AugmentEquivalence {
    private AugmentEquivalence() {}

    public static boolean matches(AbstractSpellPart part, AbstractAugment kind) {
        return part == kind || part != null && part.getRegistryName().equals(kind.getRegistryName());
    }

    /** How many of the augments count as the kind. */
    public static double sum(List<AbstractAugment> augments, AbstractAugment kind) {
        return augments.stream().filter(augment -> matches(augment, kind)).count();
    }
}

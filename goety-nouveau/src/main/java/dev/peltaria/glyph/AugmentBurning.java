package dev.peltaria.glyph;

import com.hollingsworth.arsnouveau.api.spell.AbstractAugment;
import com.hollingsworth.arsnouveau.api.spell.SpellTier;

import dev.arsconflux.api.projectile.CarrierRegistry;
import dev.peltaria.ArsSchoolAssignments;

/** Burning augment: each copy adds one to the native Goety burning stat of a focus that burns. */
public final class AugmentBurning extends AbstractAugment {
    public static final AugmentBurning INSTANCE = new AugmentBurning();

    private AugmentBurning() {
        // Not an AugmentGoety: bolts accept it, and GoetyResources prices it per copy on its own.
        super(CarrierRegistry.id("goety_nouveau:glyph_burning"), "Burning");
        ArsSchoolAssignments.apply(this);
    }

    // Its price is quoted by GoetyResources from the burning cost config, so Ars charges nothing.
    @Override public int getDefaultManaCost() { return 0; }
    @Override public int getCastingCost() { return 0; }
    @Override public SpellTier defaultTier() { return SpellTier.ONE; }
}

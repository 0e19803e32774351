// Replacement for Ars Conflux's CarrierProfile: only what the mod uses.
package dev.arsconflux.api.projectile;

import com.hollingsworth.arsnouveau.api.registry.GlyphRegistry;
import com.hollingsworth.arsnouveau.api.spell.AbstractAugment;
import com.hollingsworth.arsnouveau.api.spell.AbstractSpellPart;

import java.util.Set;

import net.minecraft.resources.ResourceLocation;

/** How an Ars form's carrier projectile is handed to a projectile form. */
public final class CarrierProfile {
    final ResourceLocation form;
    private final boolean arsDriven;
    private final boolean repeated;
    private final Set<AbstractAugment> augments;
    Set<AbstractAugment> original = Set.of();

    CarrierProfile(ResourceLocation form, boolean arsDriven, boolean repeated, Set<AbstractAugment> augments) {
        this.form = form;
        this.arsDriven = arsDriven;
        this.repeated = repeated;
        this.augments = augments;
    }

    /** The registered form glyph, or null while that form is not registered. */
    public AbstractSpellPart glyph() {
        return GlyphRegistry.getSpellpartMap().get(form);
    }

    /** Augments the carrier form must accept for its projectile forms. */
    public Set<AbstractAugment> augments() {
        return augments;
    }

    /** Records the form's own augments; those stay with the carrier and are not priced for the projectile. */
    public void rememberOriginalAugments(AbstractSpellPart glyph) {
        original = Set.copyOf(glyph.compatibleAugments);
    }

    /** True when the carrier keeps flying and the projectile follows it; false when the projectile flies itself. */
    public boolean arsDriven() {
        return arsDriven;
    }

    /** True when each hit of one carrier is billed, not only the first. */
    public boolean repeated() {
        return repeated;
    }
}

package dev.peltaria.glyph;

import com.hollingsworth.arsnouveau.api.spell.AbstractAugment;
import com.hollingsworth.arsnouveau.api.spell.SpellContext;
import com.hollingsworth.arsnouveau.api.spell.SpellSchools;
import com.hollingsworth.arsnouveau.api.spell.SpellTier;
import com.hollingsworth.arsnouveau.common.entity.EntityProjectileSpell;

import dev.arsconflux.api.projectile.CarrierProfile;
import dev.arsconflux.api.projectile.CarrierRegistry;
import dev.arsconflux.api.projectile.ProjectileForm;
import dev.arsconflux.api.resource.ResourceCharge;
import dev.peltaria.api.BoltFocus;
import dev.peltaria.casting.GoetyBoltCasting;
import dev.peltaria.casting.GoetyResources;

import java.util.List;

/** Bolting form that replaces the projectile with a Goety bolt. */
public final class GoetyBoltGlyph extends AbstractAugment implements ProjectileForm {
    private final BoltFocus focus;
    public GoetyBoltGlyph(BoltFocus focus) {
        // The id comes from focus.glyph under the same prefix as effect glyphs and AugmentGoety.
        super(CarrierRegistry.id("goety_nouveau:glyph_" + focus.glyph), focus.name);
        this.focus = focus;
        spellSchools.add(SpellSchools.CONJURATION);
        // Construction registers the glyph in the conjuration school, so each focus must be
        // constructed once only.
        SpellSchools.CONJURATION.addSpellPart(this);
    }
    @Override public boolean replace(EntityProjectileSpell carrier, CarrierProfile profile) {
        return GoetyBoltCasting.replace(focus, carrier, profile);
    }
    @Override public ResourceCharge initialCharge(SpellContext context, List<AbstractAugment> augments) {
        // The upfront charge is quoted from the Goety spell with the phrase augments. The Ars
        // Nouveau mana costs below are zero.
        return GoetyResources.quote(context, focus.spell(), augments);
    }
    @Override public int getDefaultManaCost() { return 0; }
    @Override public int getCastingCost() { return 0; }
    @Override public SpellTier defaultTier() { return SpellTier.ONE; }
    public BoltFocus focus() { return focus; }
}

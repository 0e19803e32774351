/*
 * Projectile-form augment built once per BoltFocus, with its id taken from focus.glyph. It swaps
 * the spell's carrier projectile for a Goety bolt and prices the cast from the focus's Goety
 * spell. It is tagged as an attack on enemies.
 */
package dev.peltaria.glyph;

import com.hollingsworth.arsnouveau.api.spell.AbstractAugment;
import com.hollingsworth.arsnouveau.api.spell.SpellContext;
import com.hollingsworth.arsnouveau.api.spell.SpellTier;
import com.hollingsworth.arsnouveau.common.entity.EntityProjectileSpell;

import dev.arsconflux.api.glyph.AbilityTags;
import dev.arsconflux.api.glyph.GlyphAbilities;
import dev.arsconflux.api.projectile.CarrierProfile;
import dev.arsconflux.api.projectile.CarrierRegistry;
import dev.arsconflux.api.projectile.ProjectileForm;
import dev.arsconflux.api.resource.ResourceCharge;
import dev.peltaria.ArsSchoolAssignments;
import dev.peltaria.api.BoltFocus;
import dev.peltaria.casting.GoetyBoltCasting;
import dev.peltaria.casting.GoetyResources;

import java.util.List;
import java.util.Set;

/** Bolting form that replaces the projectile with a Goety bolt. */
public final class GoetyBoltGlyph extends AbstractAugment implements ProjectileForm {
    private final BoltFocus focus;
    public GoetyBoltGlyph(BoltFocus focus) {
        // The id comes from focus.glyph under the same prefix as effect glyphs and AugmentGoety.
        super(CarrierRegistry.id("goety_nouveau:glyph_" + focus.glyph), focus.name);
        this.focus = focus;
        // The schools come from the shared table keyed by this glyph id, which links the glyph
        // into each school as well.
        ArsSchoolAssignments.apply(this);
        GlyphAbilities.declare(getRegistryName(), Set.of(AbilityTags.ATTACK, AbilityTags.ENEMY));
    }
    @Override public boolean replace(EntityProjectileSpell carrier, CarrierProfile profile) {
        // GoetyBoltCasting performs the swap, and its boolean result is passed back unchanged.
        return GoetyBoltCasting.replace(focus, carrier, profile);
    }
    @Override public ResourceCharge initialCharge(SpellContext context, List<AbstractAugment> augments) {
        // The upfront charge is quoted from the Goety spell with the phrase augments. The Ars
        // Nouveau mana costs below are zero.
        // The charge is quoted from the focus's Goety spell together with the given augments, the
        // same path that GoetyEffectGlyph uses for its charge.
        return GoetyResources.quote(context, focus.spell(), augments);
    }
    @Override public int getDefaultManaCost() { return 0; }
    @Override public int getCastingCost() { return 0; }
    @Override public SpellTier defaultTier() { return SpellTier.ONE; }
    public BoltFocus focus() { return focus; }
}

// Replacement for Ars Conflux's ProjectileForm: only what the mod uses.
package dev.arsconflux.api.projectile;

import com.hollingsworth.arsnouveau.api.spell.AbstractAugment;
import com.hollingsworth.arsnouveau.api.spell.SpellContext;
import com.hollingsworth.arsnouveau.common.entity.EntityProjectileSpell;

import dev.arsconflux.api.resource.ResourceCharge;

import java.util.List;

/** An augment that, placed after a carrier form, takes over the carrier projectile it launches. */
public interface ProjectileForm {
    /** True when the carrier was taken over; Ars then does not launch it itself. */
    boolean replace(EntityProjectileSpell carrier, CarrierProfile profile);

    /** The price of the projectile's first activation, given the augments it gets; null is free. */
    ResourceCharge initialCharge(SpellContext context, List<AbstractAugment> augments);
}

// Stand-in for Ars Nouveau's MethodProjectile: only what the mod uses.
package com.hollingsworth.arsnouveau.common.spell.method;

import com.hollingsworth.arsnouveau.api.spell.AbstractAugment;
import com.hollingsworth.arsnouveau.api.spell.AbstractCastMethod;
import com.hollingsworth.arsnouveau.api.spell.SpellContext;
import com.hollingsworth.arsnouveau.api.spell.SpellResolver;
import com.hollingsworth.arsnouveau.api.spell.SpellStats;
import com.hollingsworth.arsnouveau.common.entity.EntityProjectileSpell;
import com.hollingsworth.arsnouveau.common.spell.augment.AugmentAccelerate;
import com.hollingsworth.arsnouveau.common.spell.augment.AugmentDecelerate;

import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

/** Form that launches a carrier from the caster's eyes along their look; the carrier resolves the spell where it hits. */
public class MethodProjectile extends AbstractCastMethod {
    public static final MethodProjectile INSTANCE = new MethodProjectile();

    private MethodProjectile() {
        super(ResourceLocation.fromNamespaceAndPath("ars_nouveau", "glyph_projectile"), "Projectile");
    }

    @Override
    protected Set<AbstractAugment> getCompatibleAugments() {
        // Only the two speed augments pass validate() after this form; Ars Nouveau's projectile
        // form also accepts others such as Pierce and Split.
        return Set.of(AugmentAccelerate.INSTANCE, AugmentDecelerate.INSTANCE);
    }

    @Override
    public void onCast(Level world, LivingEntity caster, SpellStats stats, SpellContext context, SpellResolver resolver) {
        EntityProjectileSpell carrier = new EntityProjectileSpell(world, resolver);
        carrier.setOwner(caster);
        carrier.setPos(caster.getEyePosition());
        carrier.setDeltaMovement(caster.getLookAngle().scale(Math.max(0.1D, 0.75D + stats.getAccMultiplier() / 2.0D)));
        if (SpellResolver.LAUNCH_INTERCEPTORS.stream().noneMatch(h -> h.test(carrier))) world.addFreshEntity(carrier);
    }
}

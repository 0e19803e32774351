// Stand-in for Ars Nouveau's MethodOrbit: only what the mod uses.
package com.hollingsworth.arsnouveau.common.spell.method;

import com.hollingsworth.arsnouveau.api.spell.AbstractAugment;
import com.hollingsworth.arsnouveau.api.spell.AbstractCastMethod;
import com.hollingsworth.arsnouveau.api.spell.SpellContext;
import com.hollingsworth.arsnouveau.api.spell.SpellResolver;
import com.hollingsworth.arsnouveau.api.spell.SpellStats;
import com.hollingsworth.arsnouveau.common.entity.EntityOrbitProjectile;
import com.hollingsworth.arsnouveau.common.spell.augment.AugmentAccelerate;
import com.hollingsworth.arsnouveau.common.spell.augment.AugmentDecelerate;

import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

/** Form that sets a carrier circling the caster; the carrier resolves the spell on what it touches. */
public class MethodOrbit extends AbstractCastMethod {
    public static final MethodOrbit INSTANCE = new MethodOrbit();

    private MethodOrbit() {
        super(ResourceLocation.fromNamespaceAndPath("ars_nouveau", "glyph_orbit"), "Orbit");
    }

    @Override
    protected Set<AbstractAugment> getCompatibleAugments() {
        return Set.of(AugmentAccelerate.INSTANCE, AugmentDecelerate.INSTANCE);
    }

    @Override
    public void onCast(Level world, LivingEntity caster, SpellStats stats, SpellContext context, SpellResolver resolver) {
        // Only one carrier is spawned here; Ars Nouveau's orbit form spawns several, more with
        // Split augments.
        EntityOrbitProjectile carrier = new EntityOrbitProjectile(world, resolver, caster,
            Math.max(0.1D, 0.75D + stats.getAccMultiplier() / 2.0D));
        if (SpellResolver.LAUNCH_INTERCEPTORS.stream().noneMatch(h -> h.test(carrier))) world.addFreshEntity(carrier);
    }
}

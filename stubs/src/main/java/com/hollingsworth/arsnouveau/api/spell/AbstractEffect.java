// Stand-in for Ars Nouveau's AbstractEffect: only what the mod uses.
package com.hollingsworth.arsnouveau.api.spell;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;

/** A part that does something where the spell's form lands. */
public abstract class AbstractEffect extends AbstractSpellPart {
    protected AbstractEffect(ResourceLocation registryName, String name) {
        super(registryName, name);
    }

    public abstract void onResolve(HitResult hit, Level world, LivingEntity shooter, SpellStats stats,
                                   SpellContext context, SpellResolver resolver);
}

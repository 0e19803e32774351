// Stand-in for Ars Nouveau's AbstractCastMethod: only what the mod uses.
package com.hollingsworth.arsnouveau.api.spell;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

/** A form: the first part of a spell, deciding where its effects resolve. */
public abstract class AbstractCastMethod extends AbstractSpellPart {
    protected AbstractCastMethod(ResourceLocation registryName, String name) {
        super(registryName, name);
    }

    public abstract void onCast(Level world, LivingEntity caster, SpellStats stats, SpellContext context, SpellResolver resolver);
}

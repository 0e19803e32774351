// Stand-in for Ars Nouveau's MethodSelf: only what the mod uses.
package com.hollingsworth.arsnouveau.common.spell.method;

import com.hollingsworth.arsnouveau.api.spell.AbstractCastMethod;
import com.hollingsworth.arsnouveau.api.spell.SpellContext;
import com.hollingsworth.arsnouveau.api.spell.SpellResolver;
import com.hollingsworth.arsnouveau.api.spell.SpellStats;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;

/** Form that resolves the spell on the caster. */
public class MethodSelf extends AbstractCastMethod {
    public static final MethodSelf INSTANCE = new MethodSelf();

    private MethodSelf() {
        super(ResourceLocation.fromNamespaceAndPath("ars_nouveau", "glyph_self"), "Self");
    }

    @Override
    public void onCast(Level world, LivingEntity caster, SpellStats stats, SpellContext context, SpellResolver resolver) {
        resolver.onResolveEffect(world, new EntityHitResult(caster));
    }
}

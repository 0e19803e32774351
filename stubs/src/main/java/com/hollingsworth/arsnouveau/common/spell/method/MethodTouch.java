// Stand-in for Ars Nouveau's MethodTouch: only what the mod uses.
package com.hollingsworth.arsnouveau.common.spell.method;

import com.hollingsworth.arsnouveau.api.spell.AbstractCastMethod;
import com.hollingsworth.arsnouveau.api.spell.SpellContext;
import com.hollingsworth.arsnouveau.api.spell.SpellResolver;
import com.hollingsworth.arsnouveau.api.spell.SpellStats;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/** Form that resolves the spell on the entity, else the block, the caster looks at within reach. */
public class MethodTouch extends AbstractCastMethod {
    public static final MethodTouch INSTANCE = new MethodTouch();
    public static final double REACH = 5.0D;

    private MethodTouch() {
        super(ResourceLocation.fromNamespaceAndPath("ars_nouveau", "glyph_touch"), "Touch");
    }

    @Override
    public void onCast(Level world, LivingEntity caster, SpellStats stats, SpellContext context, SpellResolver resolver) {
        // A plain cast here ray-traces REACH blocks; Ars Nouveau's touch form resolves only when
        // used directly on a block or entity.
        Vec3 eye = caster.getEyePosition();
        Vec3 end = eye.add(caster.getLookAngle().scale(REACH));
        HitResult hit = ProjectileUtil.getEntityHitResult(world, caster, eye, end, new AABB(eye, end).inflate(1.0D), Entity::isAlive);
        if (hit == null) hit = world.clip(new ClipContext(eye, end, ClipContext.Block.OUTLINE, ClipContext.Fluid.NONE, caster));
        if (hit.getType() != HitResult.Type.MISS) resolver.onResolveEffect(world, hit);
    }
}

// Stand-in for Goety's UpdraftBlast: only what the mod uses.
package com.Polarice3.Goety.common.entities.util;

import com.Polarice3.Goety.common.entities.projectiles.SpellEntity;
import com.Polarice3.Goety.utils.MobUtil;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

/** A blast of wind that, on its first tick, hurts and lifts what is within its area, then ends. */
public class UpdraftBlast extends SpellEntity {
    private float damage;
    private float areaOfEffect = 1.0F;

    public UpdraftBlast(EntityType<? extends UpdraftBlast> type, Level level) {
        super(type, level);
    }

    public void setDamage(float damage) {
        this.damage = damage;
    }

    public void setAreaOfEffect(float area) {
        this.areaOfEffect = area;
    }

    @Override
    public void tick() {
        super.tick();
        if (level().isClientSide) return;
        LivingEntity owner = getOwner();
        for (LivingEntity target : level().getEntitiesOfClass(LivingEntity.class, getBoundingBox().inflate(areaOfEffect))) {
            if (target == owner || owner != null && MobUtil.areAllies(owner, target)) continue;
            if (damage > 0) target.hurt(damageSources().indirectMagic(this, owner), damage);
            target.setDeltaMovement(target.getDeltaMovement().add(0.0D, 0.5D, 0.0D));
        }
        discard();
    }
}

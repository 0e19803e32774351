// Stand-in for Goety's IceBouquet: only what the mod uses.
package com.Polarice3.Goety.common.entities.projectiles;

import com.Polarice3.Goety.common.effects.GoetyEffects;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

/** A flower of ice that hurts and freezes the foes on it each second for its life span (the centre one of a patch is marked). */
public class IceBouquet extends SpellEntity {
    private int lifeSpan = 100;
    private float extraDamage;
    private boolean center;

    public IceBouquet(EntityType<? extends IceBouquet> type, Level level) { super(type, level); }

    public void addLifeSpan(int ticks) { lifeSpan += ticks; }

    public void setExtraDamage(float damage) { extraDamage = damage; }

    public void setCenter(boolean center) { this.center = center; }

    @Override public void tick() {
        super.tick();
        if (level().isClientSide) return;
        if (tickCount > lifeSpan) discard();
        else if (tickCount % 20 == 0) {
            for (LivingEntity target : level().getEntitiesOfClass(LivingEntity.class, getBoundingBox().inflate(0.25D), this::foe)) {
                if (target.hurt(damageSources().indirectMagic(this, getOwner()), 2.0F + extraDamage)) target.addEffect(new MobEffectInstance(GoetyEffects.FREEZING, 40), getOwner());
            }
        }
    }
}

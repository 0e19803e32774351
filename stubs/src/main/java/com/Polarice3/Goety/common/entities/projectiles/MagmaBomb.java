// Stand-in for Goety's MagmaBomb: only what the mod uses.
package com.Polarice3.Goety.common.entities.projectiles;

import com.Polarice3.Goety.common.entities.ModEntityType;
import com.Polarice3.Goety.utils.MobUtil;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;

/** A bomb of magma that bursts on any hit, hurting the foes within its explosion power and burning them for 1 + its duration seconds. */
public class MagmaBomb extends SpellThrowableProjectile {
    private float explosionPower = 1.0F;
    private int duration;

    public MagmaBomb(EntityType<? extends MagmaBomb> type, Level level) { super(type, level); }

    public MagmaBomb(LivingEntity shooter, Level level) { super(ModEntityType.MAGMA_BOMB.get(), shooter, level); }

    public void setExplosionPower(float power) { explosionPower = power; }

    public void setDuration(int duration) { this.duration = duration; }

    @Override protected void onHit(HitResult result) {
        for (LivingEntity target : level().getEntitiesOfClass(LivingEntity.class, getBoundingBox().inflate(explosionPower))) {
            if (!MobUtil.areAllies(this, target) && target.hurt(damageSources().explosion(this, getOwner()), 5.0F + extraDamage)) target.igniteForSeconds(1 + duration);
        }
        discard();
    }
}

// Stand-in for Goety's BlossomBall: only what the mod uses.
package com.Polarice3.Goety.common.entities.projectiles;

import com.Polarice3.Goety.common.entities.ModEntityType;
import com.Polarice3.Goety.utils.MobUtil;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;

/** A ball that bursts into blossoms, hurting the foes in its radius and slowing them for its duration in seconds. */
public class BlossomBall extends SpellThrowableProjectile {
    private double radius = 1.0D;
    private int duration;

    public BlossomBall(EntityType<? extends BlossomBall> type, Level level) { super(type, level); }

    public BlossomBall(LivingEntity shooter, Level level) { super(ModEntityType.BLOSSOM_BALL.get(), shooter, level); }

    public void setRadius(double radius) { this.radius = radius; }

    public void setDuration(int duration) { this.duration = duration; }

    @Override protected void onHit(HitResult result) {
        for (LivingEntity target : level().getEntitiesOfClass(LivingEntity.class, getBoundingBox().inflate(radius))) {
            if (!MobUtil.areAllies(this, target) && target.hurt(damageSources().indirectMagic(this, getOwner()), 3.0F + extraDamage)) {
                target.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 20 * duration), getOwner());
            }
        }
        discard();
    }
}

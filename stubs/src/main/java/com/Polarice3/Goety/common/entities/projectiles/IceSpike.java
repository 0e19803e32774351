// Stand-in for Goety's IceSpike: only what the mod uses.
package com.Polarice3.Goety.common.entities.projectiles;

import com.Polarice3.Goety.common.effects.GoetyEffects;
import com.Polarice3.Goety.common.entities.ModEntityType;

import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;

/** A spike of ice that hurts and freezes (3 seconds) what it hits and shatters on it or on a block. */
public class IceSpike extends AbstractArrow {
    protected int extraDamage;

    public IceSpike(EntityType<? extends IceSpike> type, Level level) { super(type, level); }

    public IceSpike(LivingEntity shooter, Level level) { this(ModEntityType.ICE_SPIKE.get(), shooter, level); }

    protected IceSpike(EntityType<? extends IceSpike> type, LivingEntity shooter, Level level) { super(type, shooter, level); }

    public void setExtraDamage(int damage) { extraDamage = damage; }

    @Override protected void defineSynchedData(SynchedEntityData.Builder builder) { super.defineSynchedData(builder); }

    @Override protected void onHit(HitResult result) {
        if (result instanceof EntityHitResult hit && hit.getEntity().hurt(damageSources().indirectMagic(this, getOwner()), 4.0F + extraDamage)
                && hit.getEntity() instanceof LivingEntity living) {
            living.addEffect(new MobEffectInstance(GoetyEffects.FREEZING, 60), getOwner());
        }
        discard();
    }
}

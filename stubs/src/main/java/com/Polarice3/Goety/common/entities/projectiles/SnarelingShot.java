// Stand-in for Goety's SnarelingShot: only what the mod uses.
package com.Polarice3.Goety.common.entities.projectiles;

import com.Polarice3.Goety.common.entities.ModEntityType;

import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ThrowableProjectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;

/** A glob of snare that slows what it hits for 5 seconds. */
public class SnarelingShot extends ThrowableProjectile {
    public SnarelingShot(EntityType<? extends SnarelingShot> type, Level level) { super(type, level); }

    public SnarelingShot(LivingEntity shooter, Level level) { super(ModEntityType.SNARELING_SHOT.get(), shooter, level); }

    @Override protected void defineSynchedData(SynchedEntityData.Builder builder) { super.defineSynchedData(builder); }

    @Override protected void onHit(HitResult result) {
        if (result instanceof EntityHitResult hit && hit.getEntity() instanceof LivingEntity living) living.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 100, 1), getOwner());
        discard();
    }
}

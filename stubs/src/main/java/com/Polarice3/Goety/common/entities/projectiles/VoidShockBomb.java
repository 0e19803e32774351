// Stand-in for Goety's VoidShockBomb: only what the mod uses.
package com.Polarice3.Goety.common.entities.projectiles;

import com.Polarice3.Goety.common.entities.ModEntityType;
import com.Polarice3.Goety.utils.MobUtil;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/** A bomb that stops where it hits, grows for a second, then bursts, hurting the foes within 3 blocks. */
public class VoidShockBomb extends SpellThrowableProjectile {
    private int growTick;

    public VoidShockBomb(EntityType<? extends VoidShockBomb> type, Level level) { super(type, level); }

    public VoidShockBomb(LivingEntity shooter, Level level) { super(ModEntityType.VOID_SHOCK_BOMB.get(), shooter, level); }

    @Override public void tick() {
        if (growTick <= 0) super.tick();
        else if (++growTick > 20 && !level().isClientSide) {
            for (LivingEntity target : level().getEntitiesOfClass(LivingEntity.class, getBoundingBox().inflate(3.0D))) {
                if (!MobUtil.areAllies(this, target)) target.hurt(damageSources().indirectMagic(this, getOwner()), 6.0F + extraDamage);
            }
            discard();
        }
    }

    @Override protected void onHit(HitResult result) {
        setDeltaMovement(Vec3.ZERO);
        growTick = 1;
    }
}

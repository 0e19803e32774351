// Stand-in for Goety's IllBomb: only what the mod uses.
package com.Polarice3.Goety.common.entities.projectiles;

import com.Polarice3.Goety.common.entities.ModEntityType;

import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ThrowableProjectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;

/** A bomb that explodes on any hit (an explosion of radius 2, 1 for a fragment) and scatters three fragment bombs. */
public class IllBomb extends ThrowableProjectile {
    private boolean fragment;

    public IllBomb(EntityType<? extends IllBomb> type, Level level) { super(type, level); }

    public IllBomb(LivingEntity shooter, Level level) { super(ModEntityType.ILL_BOMB.get(), shooter, level); }

    @Override protected void defineSynchedData(SynchedEntityData.Builder builder) { super.defineSynchedData(builder); }

    @Override protected void onHit(HitResult result) { explode(); }

    protected void explode() {
        level().explode(this, getX(), getY(), getZ(), fragment ? 1.0F : 2.0F, Level.ExplosionInteraction.NONE);
        for (int i = 0; !fragment && i < 3; i++) {
            IllBomb child = new IllBomb(ModEntityType.ILL_BOMB.get(), level());
            child.fragment = true;
            child.setOwner(getOwner());
            child.setPos(getX(), getY() + 0.5D, getZ());
            child.shoot(random.nextGaussian(), 1.0D, random.nextGaussian(), 0.4F, 0.0F);
            level().addFreshEntity(child);
        }
        discard();
    }
}

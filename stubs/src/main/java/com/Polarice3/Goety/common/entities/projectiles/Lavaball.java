// Stand-in for Goety's Lavaball: only what the mod uses.
package com.Polarice3.Goety.common.entities.projectiles;

import com.Polarice3.Goety.common.entities.ModEntityType;
import com.Polarice3.Goety.utils.MobUtil;

import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.AbstractHurtingProjectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/** A ball of lava that bursts on any hit, hurting and setting alight the foes within its explosion power. */
public class Lavaball extends AbstractHurtingProjectile {
    private int extraDamage;
    private int fiery;
    private double explosionPower = 1.0D;
    private boolean dangerous = true;
    private boolean upgraded;

    public Lavaball(EntityType<? extends Lavaball> type, Level level) { super(type, level); }

    public Lavaball(Level level, double x, double y, double z, double dx, double dy, double dz) { super(ModEntityType.LAVABALL.get(), x, y, z, new Vec3(dx, dy, dz), level); }

    public void setExtraDamage(int damage) { extraDamage = damage; }

    public void setFiery(int fiery) { this.fiery = fiery; }

    public double getExplosionPower() { return explosionPower; }

    public void setExplosionPower(double power) { explosionPower = power; }

    public void setDangerous(boolean dangerous) { this.dangerous = dangerous; }

    public void setUpgraded(boolean upgraded) { this.upgraded = upgraded; }

    @Override protected void defineSynchedData(SynchedEntityData.Builder builder) { super.defineSynchedData(builder); }

    @Override protected void onHit(HitResult result) {
        for (LivingEntity target : level().getEntitiesOfClass(LivingEntity.class, getBoundingBox().inflate(explosionPower))) {
            if (!MobUtil.areAllies(this, target) && target.hurt(damageSources().explosion(this, getOwner()), (upgraded ? 6.0F : 4.0F) + extraDamage)) target.igniteForSeconds(fiery);
        }
        discard();
    }
}

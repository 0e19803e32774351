// Stand-in for Goety's HellBlast: only what the mod uses.
package com.Polarice3.Goety.common.entities.projectiles;

import com.Polarice3.Goety.common.entities.ModEntityType;
import com.Polarice3.Goety.utils.MobUtil;

import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;

/** A blast of hellfire that bursts on any hit, hurting the foes in its radius and setting them alight for its fiery seconds. */
public class HellBlast extends WaterHurtingProjectile {
    private int extraDamage;
    private int fiery;
    private double radius = 1.0D;

    public HellBlast(EntityType<? extends HellBlast> type, Level level) { super(type, level); }

    public HellBlast(double x, double y, double z, double dx, double dy, double dz, Level level) { super(ModEntityType.HELL_BLAST.get(), x, y, z, dx, dy, dz, level); }

    public void setExtraDamage(int damage) { extraDamage = damage; }

    public void setFiery(int fiery) { this.fiery = fiery; }

    public double getRadius() { return radius; }

    public void setRadius(double radius) { this.radius = radius; }

    @Override protected void defineSynchedData(SynchedEntityData.Builder builder) { super.defineSynchedData(builder); }

    @Override protected void onHit(HitResult result) {
        for (LivingEntity target : level().getEntitiesOfClass(LivingEntity.class, getBoundingBox().inflate(radius))) {
            if (!MobUtil.areAllies(this, target) && target.hurt(damageSources().explosion(this, getOwner()), 6.0F + extraDamage)) target.igniteForSeconds(fiery);
        }
        discard();
    }
}

// Stand-in for Goety's WaterHurtingProjectile: only what the mod uses.
package com.Polarice3.Goety.common.entities.projectiles;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.projectile.AbstractHurtingProjectile;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/** A hurting projectile whose tick is split into hit detection and travel; it ends on its first hit. */
public abstract class WaterHurtingProjectile extends AbstractHurtingProjectile {
    protected WaterHurtingProjectile(EntityType<? extends WaterHurtingProjectile> type, Level level) { super(type, level); }

    protected WaterHurtingProjectile(EntityType<? extends WaterHurtingProjectile> type, double x, double y, double z, double dx, double dy, double dz, Level level) {
        super(type, x, y, z, new Vec3(dx, dy, dz), level);
    }

    @Override public void tick() {
        baseTick();
        hitDetection();
        if (!isRemoved()) travel();
    }

    protected void hitDetection() {
        HitResult hit = ProjectileUtil.getHitResultOnMoveVector(this, this::canHitEntity);
        if (hit.getType() != HitResult.Type.MISS) onHit(hit);
    }

    /** Moves by the motion, which then gains the acceleration power and loses 5% to drag. */
    protected void travel() {
        Vec3 motion = getDeltaMovement();
        setPos(position().add(motion));
        ProjectileUtil.rotateTowardsMovement(this, 0.2F);
        setDeltaMovement(motion.add(motion.normalize().scale(accelerationPower)).scale(0.95D));
    }

    @Override protected void onHit(HitResult result) {
        super.onHit(result);
        discard();
    }
}

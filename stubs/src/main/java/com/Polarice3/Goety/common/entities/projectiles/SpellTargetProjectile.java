// Stand-in for Goety's SpellTargetProjectile: only what the mod uses.
package com.Polarice3.Goety.common.entities.projectiles;

import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ThrowableProjectile;
import net.minecraft.world.level.Level;

/** A weightless spell projectile that turns toward its target while the target lives. */
public abstract class SpellTargetProjectile extends ThrowableProjectile {
    protected LivingEntity target;

    protected SpellTargetProjectile(EntityType<? extends SpellTargetProjectile> type, Level level) { super(type, level); }

    protected SpellTargetProjectile(EntityType<? extends SpellTargetProjectile> type, LivingEntity owner, LivingEntity target, Level level) {
        super(type, owner, level);
        this.target = target;
    }

    @Override protected double getDefaultGravity() { return 0.0D; }

    @Override protected void defineSynchedData(SynchedEntityData.Builder builder) { super.defineSynchedData(builder); }

    @Override public void tick() {
        if (target != null && target.isAlive()) {
            setDeltaMovement(target.getEyePosition().subtract(position()).normalize().scale(Math.max(0.1D, getDeltaMovement().length())));
        }
        super.tick();
    }
}

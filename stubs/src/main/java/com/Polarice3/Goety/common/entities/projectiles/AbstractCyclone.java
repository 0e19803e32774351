// Stand-in for Goety's AbstractCyclone: only what the mod uses.
package com.Polarice3.Goety.common.entities.projectiles;

import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/** A drifting (or homing) cyclone that pulls in and hurts foes for its total life; removed any other way than {@code trueRemove}, it leaves a copy. */
public abstract class AbstractCyclone extends SpellEntity {
    public int boltSpeed;
    protected int damage;
    protected int totalLife = 600;
    protected float size = 1.0F;
    private UUID targetId;
    private boolean trueRemoving;

    protected AbstractCyclone(EntityType<?> type, Level level) { super(type, level); }

    protected AbstractCyclone(EntityType<?> type, Level level, LivingEntity owner, double x, double y, double z) {
        this(type, level);
        setOwner(owner);
        setDeltaMovement(new Vec3(x, y, z).normalize().scale(0.25D));
    }

    public void setBoltSpeed(int speed) { boltSpeed = speed; }

    public void setDamage(int damage) { this.damage = damage; }

    public void setTotalLife(int life) { totalLife = life; }

    public void setSize(float size) { this.size = size; }

    public void setTarget(LivingEntity target) { targetId = target == null ? null : target.getUUID(); }

    public UUID getTargetId() { return targetId; }

    public LivingEntity getTarget() { return targetId != null && level() instanceof ServerLevel server && server.getEntity(targetId) instanceof LivingEntity living && living.isAlive() ? living : null; }

    public void trueRemove() {
        trueRemoving = true;
        discard();
    }

    @Override public void remove(RemovalReason reason) {
        if (!trueRemoving && !isRemoved() && !level().isClientSide) fakeRemove();
        super.remove(reason);
    }

    /** Spawns the copy that replaces this cyclone. */
    protected abstract void fakeRemove();

    /** Gives the copy this cyclone's place, motion, stats, target and remaining life. */
    protected AbstractCyclone copy(AbstractCyclone copy) {
        copy.setPos(position());
        copy.setDeltaMovement(getDeltaMovement());
        copy.damage = damage;
        copy.size = size;
        copy.targetId = targetId;
        copy.totalLife = totalLife - tickCount;
        return copy;
    }

    public void suckInMobs(LivingEntity target) { target.setDeltaMovement(position().subtract(target.position()).normalize().scale(0.1D)); }

    protected void hurtMobs(LivingEntity target) { target.hurt(damageSources().indirectMagic(this, getTrueOwner()), 2.0F + damage); }

    @Override public void tick() {
        super.tick();
        if (level().isClientSide) return;
        if (tickCount > totalLife) {
            trueRemove();
            return;
        }
        LivingEntity target = getTarget();
        if (target != null) setDeltaMovement(target.position().subtract(position()).normalize().scale(0.25D));
        setPos(position().add(getDeltaMovement()));
        for (LivingEntity living : level().getEntitiesOfClass(LivingEntity.class, getBoundingBox().inflate(size))) {
            if (!foe(living)) continue;
            suckInMobs(living);
            if (tickCount % 10 == 0) hurtMobs(living);
        }
    }
}
